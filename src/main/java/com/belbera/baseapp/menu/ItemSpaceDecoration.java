package com.belbera.baseapp.menu;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *  [ItemDecoration]
 *    1) 인덱스 정렬 구성형태
 *      0, 1, 2,
 *      3, 4, 5,
 */

public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    // members
    // RecyclerView 아이템 간의 여백
    private int spacing = 0;
    // RecyclerView 그리드 열 수
    private int spanCount = 0;
    // RecyclerView 외곽에도 여백 추가 여부
    private boolean includeEdge = true;

    /**
     * [constructor]
     * @param spanCount 컬럼 갯수
     * @param spacing 아이템 마진사이즈
     * @param includeEdge 외곽 마진 활성화여부
     */
    public ItemSpaceDecoration(int spanCount, int spacing, boolean includeEdge){
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 간격
        int position = parent.getChildAdapterPosition(view);
        // spanCount must be above zero or these divisions throw. With spanCount 3 and spacing 30
        // the columns get left/right of 30/10, 20/20 and 10/30, so every gap, edges included, is
        // 30 wide.
        int column = position % spanCount;
        if(includeEdge){
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // 첫 행 위쪽 마진 지정
            if(position < spanCount){
                outRect.top = spacing;
            }
            // 모든 아이템 아래쪽 마진 지정
            outRect.bottom = spacing;
        }
        else{
            // With spanCount 3 and spacing 30 this gives 0/20, 10/10 and 20/0. Inner gaps stay 30
            // wide and the outer edges get none.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if(position >= spanCount){
                // 첫 행을 제외한 아이템 위쪽 마진 지정
                outRect.top = spacing;
            }
        }
    }
}
