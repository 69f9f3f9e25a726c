/*
 * Collects a user's name, sex, calendar type, birth date and birth hour, sends them to a fortune
 * server, and opens the result screen with the reply. Every choice is written to string
 * preferences as soon as it is made. restoreSelections() then redraws the check boxes and hour
 * label from those preferences, so the preferences are the single source of the shown state.
 * Pressing the result button saves the name, reads every value back from preferences, and enqueues
 * a Retrofit request. It also needs the launching intent's "type" extra. On a non-null body it
 * starts FortuneResultActivity and finishes this screen; a failure or empty body shows a toast and
 * leaves the screen open.
 */
package com.belbera.baseapp.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.belbera.baseapp.AppUtils;
import com.belbera.baseapp.BaseActivity;
import com.belbera.baseapp.server.FortuneResult;
import com.belbera.baseapp.server.NetWorkApi;
import com.hotfortune.tojong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FortuneInfoActivity extends BaseActivity {
    private AppCompatButton resultButton;
    private AppCompatEditText nameEdit;
    private LinearLayout birthLinear, timeLinear;
    private CheckBox sexCheck1, sexCheck2, solCheck1, solCheck2, solCheck3;
    private TextView birthText, timeText;

    /**
     * Labels for the hour dialog and for timeText, by index. Indexes 0 to 12 are the time slots
     * and index 13 means the birth hour is not known. The dialog's switch turns index i into the
     * saved code: 2*i for 0 to 12, and "3" for 13.
     */
    private CharSequence[] hourNames = {"朝子(00:00~01:30)", "丑(01:31~03:30)", "寅(03:31~05:30)", "卯(05:31~07:30)", "辰(07:31~09:30)", "巳(09:31~11:30)", "午(11:31~13:30)", "未(13:31~15:30)", "申(15:31~17:30)", "酉(17:31~19:30)", "戌(19:31~21:30)", "亥(21:31~23:30)", "夜子(23:31~24:00)", "생시 모름"};
    /**
     * Formats the birth date for birthText. For example, YEAR 1990, MONTH 0 and DAY 1 print as
     * "1990년 01월 01일", because Calendar.MONTH counts from 0.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일");
    /**
     * Holds the saved birth date only so it can be formatted for display. The values sent to the
     * server come from preferences, not from this calendar.
     */
    private Calendar birthCalendar = Calendar.getInstance();
    private Calendar calendar = Calendar.getInstance();

    /**
     * Closes with a fade instead of the default transition. This also applies when the screen
     * closes after a successful result.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    // Shows the saved sex, calendar type and birth hour in the input views
    private void restoreSelections(){
        // A missing "sex" preference reads as "M", so the first box is checked by default. Any
        // value other than "M" checks the second box.
        if(AppUtils.getStringPref(this,"sex","M").equals("M")){
            sexCheck1.setChecked(true); sexCheck2.setChecked(false);
        }else{ sexCheck1.setChecked(false); sexCheck2.setChecked(true); }
        // "0" checks the first calendar box, "1" the second, and any other saved value the third.
        // Exactly one of the three is always checked, so they behave as one radio group.
        if(AppUtils.getStringPref(this,"sol","0").equals("0")){
            solCheck1.setChecked(true); solCheck2.setChecked(false); solCheck3.setChecked(false);
        }else{
            if(AppUtils.getStringPref(this,"sol","1").equals("1")){
                solCheck1.setChecked(false);  solCheck2.setChecked(true); solCheck3.setChecked(false);
            }else{ solCheck1.setChecked(false);  solCheck2.setChecked(false); solCheck3.setChecked(true); }
        }
        // Maps the saved hour code back to a label index: an even code c from 0 to 24 shows
        // hourNames[c/2], for example "10" shows hourNames[5]. "3" shows the unknown label, index
        // 13. Any other value leaves timeText unchanged.
        if(AppUtils.getStringPref(this,"hour","0").equals("0")){ timeText.setText(hourNames[0]); }
        else{
            if(AppUtils.getStringPref(this,"hour","0").equals("2")){ timeText.setText(hourNames[1]); }
            else{
                if(AppUtils.getStringPref(this,"hour","0").equals("4")){ timeText.setText(hourNames[2]); }
                else{
                    if(AppUtils.getStringPref(this,"hour","0").equals("6")){ timeText.setText(hourNames[3]); }
                    else{
                        if(AppUtils.getStringPref(this,"hour","0").equals("8")){ timeText.setText(hourNames[4]); }
                        else{
                            if(AppUtils.getStringPref(this,"hour","0").equals("10")){ timeText.setText(hourNames[5]); }
                            else{
                                if(AppUtils.getStringPref(this,"hour","0").equals("12")){ timeText.setText(hourNames[6]); }
                                else{
                                    if(AppUtils.getStringPref(this,"hour","0").equals("14")){ timeText.setText(hourNames[7]); }
                                    else{
                                        if(AppUtils.getStringPref(this,"hour","0").equals("16")){ timeText.setText(hourNames[8]); }
                                        else{
                                            if(AppUtils.getStringPref(this,"hour","0").equals("18")){ timeText.setText(hourNames[9]); }
                                            else{
                                                if(AppUtils.getStringPref(this,"hour","0").equals("20")){ timeText.setText(hourNames[10]); }
                                                else{
                                                    if(AppUtils.getStringPref(this,"hour","0").equals("22")){ timeText.setText(hourNames[11]); }
                                                    else{
                                                        if(AppUtils.getStringPref(this,"hour","0").equals("24")){ timeText.setText(hourNames[12]); }
                                                        else{ if(AppUtils.getStringPref(this,"hour","0").equals("3")){ timeText.setText(hourNames[13]); } }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortuneinfo);

        resultButton = findViewById(R.id.result_btn);
        nameEdit = findViewById(R.id.name_edit);
        timeLinear = findViewById(R.id.time_linear);
        birthLinear = findViewById(R.id.birth_linear);
        sexCheck1 = findViewById(R.id.sex_check1);
        sexCheck2 = findViewById(R.id.sex_check2);
        solCheck3 = findViewById(R.id.sol_check3);
        solCheck1 = findViewById(R.id.sol_check1);
        solCheck2 = findViewById(R.id.sol_check2);
        birthText = findViewById(R.id.birth_text);
        timeText = findViewById(R.id.time_text);

        // A CheckBox toggles itself before its click listener runs. Saving the choice and then
        // calling restoreSelections() re-checks a box that was clicked while already checked, and
        // unchecks its partner. Without that call, clicking the checked box would leave none
        // checked.
        sexCheck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.saveStringPref(FortuneInfoActivity.this,"sex","M"); restoreSelections();
            }
        });
        sexCheck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.saveStringPref(FortuneInfoActivity.this,"sex","F"); restoreSelections();
            }
        });
        solCheck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.saveStringPref(FortuneInfoActivity.this,"sol","0"); restoreSelections();
            }
        });
        solCheck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.saveStringPref(FortuneInfoActivity.this,"sol","1"); restoreSelections();
            }
        });
        solCheck3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.saveStringPref(FortuneInfoActivity.this,"sol","2"); restoreSelections();
            }
        });

        // Loads the saved date, or 1990 with month value 1 and day 1 when nothing is saved. The
        // month is stored as the 0-based value the DatePicker returns, so it feeds Calendar.MONTH
        // directly.
        birthCalendar.set(Calendar.YEAR,Integer.parseInt(AppUtils.getStringPref(this,"year","1990")));
        birthCalendar.set(Calendar.MONTH,Integer.parseInt(AppUtils.getStringPref(this,"month","1")));
        birthCalendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(AppUtils.getStringPref(this,"day","1")));
        birthText.setText(dateFormat.format(birthCalendar.getTime()));

        birthLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker at the saved date. On confirm, the three parts are saved as
                // strings and read back into birthCalendar, so the label always matches what the
                // request will send.
                new DatePickerDialog(FortuneInfoActivity.this, new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        AppUtils.saveStringPref(FortuneInfoActivity.this,"year",""+year);
                        AppUtils.saveStringPref(FortuneInfoActivity.this,"month",""+month);
                        AppUtils.saveStringPref(FortuneInfoActivity.this,"day",""+day);
                        birthCalendar.set(Calendar.YEAR,Integer.parseInt(AppUtils.getStringPref(FortuneInfoActivity.this,"year","1990")));
                        birthCalendar.set(Calendar.MONTH,Integer.parseInt(AppUtils.getStringPref(FortuneInfoActivity.this,"month","1")));
                        birthCalendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(AppUtils.getStringPref(FortuneInfoActivity.this,"day","1")));
                        birthText.setText(dateFormat.format(birthCalendar.getTime()));
                    }
                }, Integer.parseInt(AppUtils.getStringPref(FortuneInfoActivity.this,"year","1990")),
                        Integer.parseInt(AppUtils.getStringPref(FortuneInfoActivity.this,"month","1")),
                        Integer.parseInt(AppUtils.getStringPref(FortuneInfoActivity.this,"day","1"))).show();
            }
        });

        // Shows hourNames as a list dialog. The chosen index is saved as an hour code, and the
        // label is redrawn from that code.
        timeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FortuneInfoActivity.this);
                builder.setTitle("시간설정");
                builder.setItems(hourNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stores the hour code of the chosen time slot ("3" means unknown)
                        switch (i){
                            case 0: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","0"); break;
                            case 1: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","2"); break;
                            case 2: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","4"); break;
                            case 3: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","6"); break;
                            case 4: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","8"); break;
                            case 5: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","10"); break;
                            case 6: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","12"); break;
                            case 7: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","14"); break;
                            case 8: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","16"); break;
                            case 9: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","18"); break;
                            case 10: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","20"); break;
                            case 11: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","22"); break;
                            case 12: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","24"); break;
                            case 13: AppUtils.saveStringPref(FortuneInfoActivity.this,"hour","3"); break;
                        }
                        // Redraws timeText from the code just saved, so the label is produced by
                        // the same mapping used when the screen opens.
                        restoreSelections();
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });

        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name blocks the request with a toast. Nothing is saved or sent in that
                // case.
                if(nameEdit.getText().toString().isEmpty() || nameEdit.getText().toString()==null){
                    Toast.makeText(FortuneInfoActivity.this,"이름을 입력해 주세요.",Toast.LENGTH_SHORT).show();
                }else{
                    // The name is stored first because every request argument, including the name,
                    // is read back from preferences.
                    AppUtils.saveStringPref(FortuneInfoActivity.this,"name",nameEdit.getText().toString());

                    // Arguments are name, calendar type, sex, year, 0-based month, day, hour code
                    // and the launching intent's "type" extra, in that order. The call is only
                    // built here and is sent by enqueue below.
                    Call<FortuneResult> call = retrofit.create(NetWorkApi.class).FortuneResult(AppUtils.getStringPref(FortuneInfoActivity.this,"name",""),
                                                                                                AppUtils.getStringPref(FortuneInfoActivity.this,"sol","0"),
                                                                                                AppUtils.getStringPref(FortuneInfoActivity.this,"sex","M"),
                                                                                                AppUtils.getStringPref(FortuneInfoActivity.this,"year","1990"),
                                                                                                AppUtils.getStringPref(FortuneInfoActivity.this,"month","1"),
                                                                                                AppUtils.getStringPref(FortuneInfoActivity.this,"day","1"),
                                                                                                AppUtils.getStringPref(FortuneInfoActivity.this,"hour","0"),
                                                                                                getIntent().getExtras().getString("type"));
                    Log.d("AA","YEAR:"+AppUtils.getStringPref(FortuneInfoActivity.this,"year","1990"));
                    Log.d("AA","YEAR"+AppUtils.getStringPref(FortuneInfoActivity.this,"month","1"));
                    Log.d("AA","YEAR"+AppUtils.getStringPref(FortuneInfoActivity.this,"day","1"));
                    Log.d("AA","YEAR"+AppUtils.getStringPref(FortuneInfoActivity.this,"hour","0"));
                    // enqueue runs the request in the background. Retrofit on Android delivers
                    // these callbacks on the main thread, which is why they can show toasts and
                    // start activities directly.
                    call.enqueue(new Callback<FortuneResult>() {
                        @Override
                        public void onResponse(Call<FortuneResult> call, Response<FortuneResult> response) {
                            Log.d("AA","AA");
                            // onResponse also runs for HTTP error codes. In that case body() is
                            // null: the error is shown and the screen stays open.
                            FortuneResult result = response.body();
                            if (result == null) {
                                Toast.makeText(FortuneInfoActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The title and type passed on come from this screen's own launch
                            // extras, not from the name typed here. The parsed reply travels as
                            // the Serializable "data" extra.
                            Intent intent = new Intent(FortuneInfoActivity.this, FortuneResultActivity.class);
                            intent.putExtra("name",getIntent().getExtras().getString("name"));
                            intent.putExtra("type",getIntent().getExtras().getString("type"));

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data",result);
                            intent.putExtras(bundle);

                            startActivity(intent);
                            // This screen is closed once the results open, so leaving the results
                            // screen returns past it to whatever launched this one.
                            finish();
                        }
                        @Override
                        public void onFailure(Call<FortuneResult> call, Throwable t) {
                            // A network failure shows the error. The screen stays open, so the
                            // button can be pressed again.
                            Log.d("AA","BB");
                            Toast.makeText(FortuneInfoActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // Runs after all views are bound, filling them from the saved preferences. The name is
        // filled only here, so a choice made later keeps what is being typed.
        nameEdit.setText(AppUtils.getStringPref(this,"name",""));
        restoreSelections();
    }
}
