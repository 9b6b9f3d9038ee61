/*
 * Array adapter for unit-selection rows that overwrites each row's two texts with HTML-rendered
 * content. The first is a unit label from the unit table chosen by the category number, and the
 * second is the matching entry of the descriptions array. The category is fixed at construction
 * and runs from 0 for angle to 10 for mass, the same numbering CategoryPickListener passes on.
 * Both lookups use the row position as the index, so each unit table and the descriptions array
 * need at least as many entries as there are items.
 */
package com.valvorio.mycalc;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class UnitDescriptionAdapter extends ArrayAdapter {
   final CalcUtils helper;
    final int category;
    final String descriptions[];

    /**
     * The items array sets the row count through the base adapter, while category and descriptions
     * decide what each row actually displays.
     */
    UnitDescriptionAdapter(CalcUtils helper, Context context, int resource, int textViewResourceId, String items[], int category, String descriptions[]) {
        super(context, resource, textViewResourceId, items);
        this.helper = helper;
        this.category = category;
        this.descriptions = descriptions;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // The base adapter inflates or reuses the row and fills it from items before the texts are
        // overwritten below.
        View row = super.getView(i, view, viewgroup);
        TextView unitView = (TextView)row.findViewById(R.id.selectdialogtext1);
        TextView descriptionView = (TextView)row.findViewById(R.id.selectdialogtext2);
        // If the row layout lacks either view, the row is returned as built, with no new text and
        // no background.
        if (unitView != null && descriptionView != null) {
            // For example, with category 3 and row 2, the label becomes lengthUnits[2] and the
            // description descriptions[2].
            switch (category) {
            // A category outside 0 to 10 keeps the base adapter's text but still receives the
            // background below.
            default:
                break;

            case 0:
                // Html.fromHtml renders any markup in labels and descriptions instead of showing
                // the tags as text.
                unitView.setText(Html.fromHtml(CalcConstants.angleUnits[i]));
                descriptionView.setText(Html.fromHtml(descriptions[i]));
                break;

            case 1:
                unitView.setText(Html.fromHtml(CalcConstants.areaUnits[i]));
                descriptionView.setText(Html.fromHtml(descriptions[i]));
                break;

            case 2:
                unitView.setText(Html.fromHtml(CalcConstants.energyUnits[i]));
                descriptionView.setText(Html.fromHtml(descriptions[i]));
                break;

            case 3:
                unitView.setText(Html.fromHtml(CalcConstants.lengthUnits[i]));
                descriptionView.setText(Html.fromHtml(descriptions[i]));
                break;

            case 4:
                unitView.setText(Html.fromHtml(CalcConstants.powerUnits[i]));
                descriptionView.setText(Html.fromHtml(descriptions[i]));
                break;

            case 5:
                unitView.setText(Html.fromHtml(CalcConstants.pressureUnits[i]));
                descriptionView.setText(Html.fromHtml(descriptions[i]));
                break;

            case 6:
                unitView.setText(Html.fromHtml(CalcConstants.temperatureUnits[i]));
                descriptionView.setText(Html.fromHtml(descriptions[i]));
                break;

            case 7:
                unitView.setText(Html.fromHtml(CalcConstants.timeUnits[i]));
                descriptionView.setText(Html.fromHtml(descriptions[i]));
                break;

            case 8:
                unitView.setText(Html.fromHtml(CalcConstants.speedUnits[i]));
                descriptionView.setText(Html.fromHtml(descriptions[i]));
                break;

            case 9:
                unitView.setText(Html.fromHtml(CalcConstants.volumeUnits[i]));
                descriptionView.setText(Html.fromHtml(descriptions[i]));
                break;

            case 10:
                unitView.setText(Html.fromHtml(CalcConstants.massUnits[i]));
                descriptionView.setText(Html.fromHtml(descriptions[i]));
                break;
            }
            // The drawable is applied on every call, so reused rows receive it as well.
            descriptionView.setBackgroundDrawable(helper.activity.getResources().getDrawable(R.drawable.conversation_list_click));
        }
        return row;
    }
}
