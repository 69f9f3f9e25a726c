/*
 * Shows a fortune reply that arrives as the Serializable "data" extra, together with "name" and
 * "type" extras. The "type" string decides which layout sections are made visible and which fields
 * of the reply fill them. "sasang" uses four tab texts and hides the personal info sections. Every
 * other type fills the info section and may add a daily, weekly, monthly, yearly ("tojong") or
 * lifetime ("forever") section. Closing through the finish text or the Up button reports RESULT_OK
 * and plays an exit animation.
 */
package com.belbera.baseapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belbera.baseapp.BaseActivity;
import com.belbera.baseapp.menu.ItemSpaceDecoration;
import com.belbera.baseapp.menu.month.MonthAdapter;
import com.belbera.baseapp.server.FortuneResult;
import com.hotfortune.tojong.R;

public class FortuneResultActivity extends BaseActivity {
    /**
     * Read once in onCreate from the "data" extra. Every branch below assumes it is non-null and
     * that the fields its type uses are present.
     */
    private FortuneResult result;
    private String resultType;
    private Toolbar toolbar;
    private TextView finishText, nameText, yangText, umText, hanjaText, hanjaAgeText, hanjaMsgText,
                    todayText, pointText, totalText, monthTotalText, tojongText,
                    tab1Text, tab2Text, tab3Text, tab4Text, choText, jongText, malText;
    private ImageView pointImage;
    private LinearLayout infoLinear, tenLinear, todayLinear, monthLinear, monthTotalLinear, tojongLinear, sasangLinear, foreverLinear, totalLinear;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NestedScrollView scrollView;

    @Override
    public void finish() {
        // The caller receives RESULT_OK with an empty intent. The finish text and the toolbar Up
        // button both call this method, so both report the same result.
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        super.finish();
        overridePendingTransition(R.anim.end_enter,R.anim.end_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the entry animation that pairs with the end animations used in finish().
        overridePendingTransition(R.anim.start_enter,R.anim.start_exit);
        setContentView(R.layout.activity_fortuneresult);

        tab1Text = findViewById(R.id.tab1_text);
        tab2Text = findViewById(R.id.tab2_text);
        tab3Text = findViewById(R.id.tab3_text);
        tab4Text = findViewById(R.id.tab4_text);
        sasangLinear = findViewById(R.id.sasang_linear);

        choText = findViewById(R.id.cho_text);
        jongText = findViewById(R.id.jong_text);
        malText = findViewById(R.id.mal_text);
        foreverLinear = findViewById(R.id.forever_linear);

        monthLinear = findViewById(R.id.month_linear);
        recyclerView = findViewById(R.id.recyclerView);
        scrollView = findViewById(R.id.scrollView);
        infoLinear = findViewById(R.id.info_linear);
        tenLinear = findViewById(R.id.ten_linear);
        nameText = findViewById(R.id.name_text);
        yangText = findViewById(R.id.yang_text);
        umText = findViewById(R.id.um_text);
        hanjaText = findViewById(R.id.hanja_text);
        hanjaAgeText = findViewById(R.id.hanjaage_text);
        hanjaMsgText = findViewById(R.id.hanjamsg_text);
        finishText = findViewById(R.id.finish_text);
        todayLinear = findViewById(R.id.today_linear);
        todayText = findViewById(R.id.today_text);
        pointText = findViewById(R.id.point_text);
        pointImage = findViewById(R.id.point_img);
        totalText = findViewById(R.id.total_text);
        monthTotalLinear = findViewById(R.id.monthtotal_linear);
        totalLinear = findViewById(R.id.total_linear);
        monthTotalText = findViewById(R.id.monthtotal_text);
        tojongLinear = findViewById(R.id.tojong_linear);
        tojongText = findViewById(R.id.tojong_text);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title is the launching screen's "name" extra. The screen expects the launch
        // intent to carry extras.
        getSupportActionBar().setTitle(getIntent().getExtras().getString("name"));

        result = (FortuneResult)getIntent().getExtras().getSerializable("data");

        resultType = getIntent().getExtras().getString("type");
        // For "sasang", the info and ten sections are hidden and only the four tab texts are
        // filled. For every other type, the info section is filled instead.
        if(resultType.equals("sasang")){
            infoLinear.setVisibility(View.GONE);
            tenLinear.setVisibility(View.GONE);
            sasangLinear.setVisibility(View.VISIBLE);

            tab1Text.setText(result.getData().getTab1());
            tab2Text.setText(result.getData().getTab2());
            tab3Text.setText(result.getData().getTab3());
            tab4Text.setText(result.getData().getTab4());
        }else{
            nameText.setText(result.getInfo().getNm());
            yangText.setText(result.getInfo().getYang());
            umText.setText(result.getInfo().getUm());
            // Splits the hanja string into two lines of two characters: "ABCD" shows as "AB" and
            // "CD". The string needs at least four characters.
            hanjaText.setText(result.getData().getHanja().substring(0,2)+"\n"+result.getData().getHanja().substring(2,4));
            hanjaAgeText.setText(result.getData().getHanjaage());
            hanjaMsgText.setText(result.getData().getHanjamsg());
        }

        // These checks are independent: "day" shows both the today section and the total below it,
        // while "week" shows only the total.
        if(resultType.equals("day")){
            todayLinear.setVisibility(View.VISIBLE);
            pointText.setText(result.getData().getPoint());
            todayText.setText(result.getData().getMsg());
            // Glide first shows a quarter-size thumbnail while the full point image loads.
            Glide.with(this).load(result.getData().getPimg()).thumbnail(0.25f).into(pointImage);
        }

        if(resultType.equals("day") || resultType.equals("week")){
            totalLinear.setVisibility(View.VISIBLE);
            totalText.setText(result.getData().getTotal());
        }

        if(resultType.equals("month")){
            monthTotalLinear.setVisibility(View.VISIBLE);
            monthLinear.setVisibility(View.VISIBLE);
            monthTotalText.setText(result.getData().getMsg());

            recyclerView.setHasFixedSize(true);
            // Nested scrolling is turned off so the list scrolls together with the enclosing
            // NestedScrollView rather than on its own.
            recyclerView.setNestedScrollingEnabled(false);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new ItemSpaceDecoration(1,10,false));

            // The monthly entries of the reply become one list row each through MonthAdapter.
            MonthAdapter adapter = new MonthAdapter(this,result.getData().getMonth());
            recyclerView.setAdapter(adapter);
        }

        if(resultType.equals("tojong")){
            tojongLinear.setVisibility(View.VISIBLE);
            tojongText.setText(result.getData().getMsg());
        }

        if(resultType.equals("forever")){
            foreverLinear.setVisibility(View.VISIBLE);
            choText.setText(result.getData().getCho());
            jongText.setText(result.getData().getJong());
            malText.setText(result.getData().getMal());
        }

        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate goes through the same finish() as the finish text,
            // so it sets the same result and animation.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
