/*
 * Lets the user pick at most one subject, one grade and one edition from three fixed grids, then
 * returns the picks to the caller as an activity result. Each grid has its own list of Filter
 * entries, built in code, and its own FilterAdapter. Each grid also keeps its selected position in
 * two places: the copy in this activity decides what confirm returns, and the copy in the adapter
 * decides which cell is highlighted. The three init methods run in onCreate before the confirm
 * handler is attached, and that handler indexes into the lists they build. Confirm sends result
 * code 1 with the chosen entries; cancel just finishes.
 */
package com.quavotec.echo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.echo.bean.Filter;
import com.quavotec.widget.NoScrollGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity {


    private Button confirmBtn;

    private Button cancelBtn;

    private NoScrollGridView subjectGridView;

    private List<Filter> subjectList;

    private FilterAdapter subjectAdapter;

    /**
     * Index of the selected subject in subjectList, or -1 for none. It mirrors
     * subjectAdapter.currentPosition, and the grid's click handler updates both together.
     */
    private int currentSubjectPosition = -1;

    private NoScrollGridView gradeGridView;

    private List<Filter> gradeList;

    private FilterAdapter gradeAdapter;

    /**
     * Selected index in gradeList, or -1 for none. It is kept equal to
     * gradeAdapter.currentPosition.
     */
    private int currentgradePosition = -1;

    private NoScrollGridView pressGridView;

    private List<Filter> pressList;

    private FilterAdapter pressAdapter;

    /**
     * Selected index in pressList, or -1 for none. It is kept equal to
     * pressAdapter.currentPosition.
     */
    private int currentpressPosition = -1;

    /**
     * Filters gathered on confirm, in the order subject, grade, press, so it holds zero to three
     * entries. It is created once per activity instance in onCreate.
     */
    private List<Filter> filterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setTitle(getResources().getString(R.string.filter));

        filterList = new ArrayList<>();

        confirmBtn = (Button)findViewById(R.id.confirm_btn);
        cancelBtn = (Button)findViewById(R.id.cancel_btn);

        // These run before the confirm listener is attached, because its onClick indexes into the
        // lists and reads the positions they set up.
        initSubject();
        initGrade();
        initPress();


        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only categories with a selection are added, so with nothing picked the result
                // still carries an empty list. Example: subject 1 and press 0 chosen with no grade
                // gives the two-entry list [subjectList[1], pressList[0]].
                if (currentSubjectPosition >= 0){
                    filterList.add(subjectList.get(currentSubjectPosition));
                }
                if (currentgradePosition >= 0){
                    filterList.add(gradeList.get(currentgradePosition));
                }
                if (currentpressPosition >= 0){
                    filterList.add(pressList.get(currentpressPosition));
                }


                Intent intent = new Intent(FilterActivity.this, TextbookActivity.class);
                // The list is an ArrayList, which is Serializable, so the cast selects the
                // Serializable overload of putExtra. The caller reads the list back under the key
                // FILTER.
                intent.putExtra("FILTER", (Serializable)filterList);
                // The caller sees result code 1 in onActivityResult. The component named in the
                // intent does not start anything here, since the intent only carries the result.
                setResult(1, intent);
                finish();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no setResult call here, so the caller gets the platform's default
                // cancelled result and no FILTER extra.
                finish();
            }
        });

    }

    /**
     * Builds the nine subject entries, binds them to the subject grid and installs the
     * toggle-selection handler.
     */
    private void initSubject(){
        subjectList = new ArrayList<>();
        subjectGridView = (NoScrollGridView)findViewById(R.id.subject_gridview);
        // The adapter keeps the same list reference, so the entries added below appear once
        // notifyDataSetChanged is called at the end.
        subjectAdapter = new FilterAdapter(subjectList);
        subjectGridView.setAdapter(subjectAdapter);

        Filter filter = new Filter("subject", "语文", "语文");
        subjectList.add(filter);

        filter = new Filter("subject", "数学", "数学");
        subjectList.add(filter);

        filter = new Filter("subject", "英语", "英语");
        subjectList.add(filter);

        filter = new Filter("subject", "物理", "物理");
        subjectList.add(filter);

        filter = new Filter("subject", "化学", "化学");
        subjectList.add(filter);

        filter = new Filter("subject", "生物", "生物");
        subjectList.add(filter);

        filter = new Filter("subject", "政治", "政治");
        subjectList.add(filter);

        filter = new Filter("subject", "历史", "历史");
        subjectList.add(filter);

        filter = new Filter("subject", "地理", "地理");
        subjectList.add(filter);

        subjectAdapter.notifyDataSetChanged();

        subjectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the selected cell again clears the selection, and tapping any other cell
                // moves the selection there. Example: a tap on cell 3 sets both positions to 3,
                // and a second tap on 3 resets both to -1.
                if (currentSubjectPosition == position) {
                    currentSubjectPosition = -1;
                    subjectAdapter.currentPosition = -1;
                } else {
                    currentSubjectPosition = position;
                    subjectAdapter.currentPosition = position;
                }
                // Every cell is redrawn, so the old highlight is removed and the new one is drawn.
                subjectAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Follows the same pattern as initSubject, for grades. Each entry's second argument is a digit
     * string from 1 to 9, and its third is a separate text label.
     */
    private void initGrade(){
        gradeList = new ArrayList<>();
        gradeGridView = (NoScrollGridView)findViewById(R.id.grade_gridview);
        gradeAdapter = new FilterAdapter(gradeList);
        gradeGridView.setAdapter(gradeAdapter);

        Filter filter = new Filter("grade", "1", "一年级");
        gradeList.add(filter);

        filter = new Filter("grade", "2", "二年级");
        gradeList.add(filter);

        filter = new Filter("grade", "3", "三年级");
        gradeList.add(filter);

        filter = new Filter("grade", "4", "四年级");
        gradeList.add(filter);

        filter = new Filter("grade", "5", "五年级");
        gradeList.add(filter);

        filter = new Filter("grade", "6", "六年级");
        gradeList.add(filter);

        filter = new Filter("grade", "7", "初中一年级");
        gradeList.add(filter);

        filter = new Filter("grade", "8", "初中二年级");
        gradeList.add(filter);

        filter = new Filter("grade", "9", "初中三年级");
        gradeList.add(filter);

        gradeAdapter.notifyDataSetChanged();

        gradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Uses the same toggle rule as the subject grid, kept in step with
                // gradeAdapter.currentPosition.
                if (currentgradePosition == position) {
                    currentgradePosition = -1;
                    gradeAdapter.currentPosition = -1;
                } else {
                    currentgradePosition = position;
                    gradeAdapter.currentPosition = position;
                }
                gradeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Follows the same pattern for editions, with 43 entries. Each entry is one selectable cell,
     * including the entries whose text joins two names.
     */
    private void initPress(){
        pressList = new ArrayList<>();
        pressGridView = (NoScrollGridView)findViewById(R.id.press_gridview);
        pressAdapter = new FilterAdapter(pressList);
        pressGridView.setAdapter(pressAdapter);

        Filter filter = new Filter("press", "人教版", "人教版");
        pressList.add(filter);

        filter = new Filter("press", "苏教版", "苏教版");
        pressList.add(filter);

        filter = new Filter("press", "沪教版", "沪教版");
        pressList.add(filter);

        filter = new Filter("press", "北师大版", "北师大版");
        pressList.add(filter);

        filter = new Filter("press", "北京版", "北京版");
        pressList.add(filter);

        filter = new Filter("press", "重大版", "重大版");
        pressList.add(filter);

        filter = new Filter("press", "川教版", "川教版");
        pressList.add(filter);

        filter = new Filter("press", "鄂教版", "鄂教版");
        pressList.add(filter);

        filter = new Filter("press", "翼教版", "翼教版");
        pressList.add(filter);

        filter = new Filter("press", "教科版", "教科版");
        pressList.add(filter);

        filter = new Filter("press", "科普版", "科普版");
        pressList.add(filter);

        filter = new Filter("press", "辽师大版", "辽师大版");
        pressList.add(filter);

        filter = new Filter("press", "鲁教版", "鲁教版");
        pressList.add(filter);

        filter = new Filter("press", "闽教版", "闽教版");
        pressList.add(filter);

        filter = new Filter("press", "清华版", "清华版");
        pressList.add(filter);

        filter = new Filter("press", "外研版", "外研版");
        pressList.add(filter);

        filter = new Filter("press", "湘少版", "湘少版");
        pressList.add(filter);

        filter = new Filter("press", "西师大版", "西师大版");
        pressList.add(filter);

        filter = new Filter("press", "语文A版", "语文A版");
        pressList.add(filter);

        filter = new Filter("press", "语文S版", "语文S版");
        pressList.add(filter);

        filter = new Filter("press", "长春版", "长春版");
        pressList.add(filter);

        filter = new Filter("press", "朗文版", "朗文版");
        pressList.add(filter);

        filter = new Filter("press", "广东人民版", "广东人民版");
        pressList.add(filter);

        filter = new Filter("press", "粤教版", "粤教版");
        pressList.add(filter);

        filter = new Filter("press", "河大版", "河大版");
        pressList.add(filter);

        filter = new Filter("press", "陕游版", "陕游版");
        pressList.add(filter);

        filter = new Filter("press", "青岛版", "青岛版");
        pressList.add(filter);

        filter = new Filter("press", "浙教版", "浙教版");
        pressList.add(filter);

        filter = new Filter("press", "北教版", "北教版");
        pressList.add(filter);

        filter = new Filter("press", "华师大版", "华师大版");
        pressList.add(filter);

        filter = new Filter("press", "译林版", "译林版");
        pressList.add(filter);

        filter = new Filter("press", "外教版", "外教版");
        pressList.add(filter);

        filter = new Filter("press", "语文版", "语文版");
        pressList.add(filter);

        filter = new Filter("press", "西交大版", "西交大版");
        pressList.add(filter);

        filter = new Filter("press", "川人社", "川人社");
        pressList.add(filter);

        filter = new Filter("press", "鲁科版", "鲁科版");
        pressList.add(filter);

        filter = new Filter("press", "苏科版", "苏科版");
        pressList.add(filter);

        filter = new Filter("press", "沪科版", "沪科版");
        pressList.add(filter);

        filter = new Filter("press", "OUP版", "OUP版");
        pressList.add(filter);

        filter = new Filter("press", "凤凰传媒版，译林版", "凤凰传媒版，译林版");
        pressList.add(filter);

        filter = new Filter("press", "外教社，朗文版", "外教社，朗文版");
        pressList.add(filter);

        filter = new Filter("press", "外研社，粤教版", "外研社，粤教版");
        pressList.add(filter);

        filter = new Filter("press", "其它版本", "其它版本");
        pressList.add(filter);


        pressAdapter.notifyDataSetChanged();

        pressGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Uses the same toggle rule as the other two grids.
                if (currentpressPosition == position) {
                    currentpressPosition = -1;
                    pressAdapter.currentPosition = -1;
                } else {
                    currentpressPosition = position;
                    pressAdapter.currentPosition = position;
                }
                pressAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Grid adapter shared by all three categories. It renders a list passed in by the activity and
     * highlights the cell at currentPosition, which the activity sets directly before calling
     * notifyDataSetChanged.
     */
    private class FilterAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private List<Filter> filtersList;

        /**
         * The value -1 means no cell is highlighted. Any value that matches no position also
         * highlights nothing.
         */
        public int currentPosition = -1;
        public FilterAdapter(List<Filter> list) {
            this.mInflater = getLayoutInflater();
            this.filtersList = list;
        }

        @Override
        public int getCount() {
            return filtersList.size();
        }

        @Override
        public Object getItem(int position) {
            return filtersList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, and the click handlers receive that value as id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            // View-holder pattern: a new cell is inflated and its TextView is cached in the tag,
            // while a recycled cell reuses the cached view.
            if (convertView == null) {
                holdView = new HoldView();
                convertView = mInflater.inflate(R.layout.item_filter, null);
                holdView.filterTV = (TextView) convertView.findViewById(R.id.name_tv);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }

            holdView.filterTV.setText(filtersList.get(position).name);

            // Both branches set a background because a recycled cell may still carry the highlight
            // from the position it showed before.
            if (position == currentPosition) {
                holdView.filterTV.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_blue_radius_15));
            } else {
                holdView.filterTV.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_gray_radius));
            }


            return convertView;
        }

        final class HoldView {

            TextView filterTV;

        }
    }

}
