// Stand-in for Android-PickerView (com.bigkoo.pickerview): up to three linked option columns in a dialog; 确定 reports the chosen indexes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private Integer titleColor;
        private int option1, option2, option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        @SuppressWarnings("rawtypes")
        public OptionsPickerView build() {
            return new OptionsPickerView<Object>(this);
        }
    }

    private final Builder builder;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private int selected1, selected2, selected3;
    private ListView column1, column2, column3;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        selected1 = builder.option1;
        selected2 = builder.option2;
        selected3 = builder.option3;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    /**
     * Columns are plain ListViews in a Dialog, one for each level whose list is not null; the
     * library draws scrolling wheels instead.
     */
    public void show() {
        Context ctx = builder.context;
        final Dialog dialog = new Dialog(ctx);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(ctx);
        Button cancel = new Button(ctx);
        cancel.setText("取消");
        TextView title = new TextView(ctx);
        if (builder.title != null) title.setText(builder.title);
        if (builder.titleColor != null) title.setTextColor(builder.titleColor);
        final Button submit = new Button(ctx);
        submit.setText("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout columns = new LinearLayout(ctx);
        column1 = column(ctx, columns);
        column2 = options2 == null ? null : column(ctx, columns);
        column3 = options3 == null ? null : column(ctx, columns);
        root.addView(columns);
        refresh();

        column1.setOnItemClickListener((parent, view, position, id) -> {
            selected1 = position;
            selected2 = 0;
            selected3 = 0;
            refresh();
        });
        if (column2 != null) column2.setOnItemClickListener((parent, view, position, id) -> {
            selected2 = position;
            selected3 = 0;
            refresh();
        });
        if (column3 != null) column3.setOnItemClickListener((parent, view, position, id) -> selected3 = position);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (builder.listener != null) builder.listener.onOptionsSelect(selected1, selected2, selected3, submit);
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private static ListView column(Context ctx, LinearLayout parent) {
        ListView list = new ListView(ctx);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        parent.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return list;
    }

    /** Fills the columns for the current selection; an index past its column's end falls back to 0. */
    private void refresh() {
        selected1 = fill(column1, options1, selected1);
        List<T> second = options2 == null || selected1 >= options2.size() ? null : options2.get(selected1);
        selected2 = fill(column2, second, selected2);
        List<List<T>> thirdLevel = options3 == null || selected1 >= options3.size() ? null : options3.get(selected1);
        List<T> third = thirdLevel == null || selected2 >= thirdLevel.size() ? null : thirdLevel.get(selected2);
        selected3 = fill(column3, third, selected3);
    }

    private static <E> int fill(ListView column, List<E> items, int selected) {
        if (column == null) return selected;
        List<String> labels = new ArrayList<>();
        if (items != null) for (E item : items) labels.add(String.valueOf(item));
        if (selected < 0 || selected >= labels.size()) selected = 0;
        column.setAdapter(new ArrayAdapter<>(column.getContext(), android.R.layout.simple_list_item_single_choice, labels));
        if (!labels.isEmpty()) column.setItemChecked(selected, true);
        return selected;
    }
}
