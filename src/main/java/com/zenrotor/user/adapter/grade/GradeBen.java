/*
 * Holds the display data for one grade entry: a name, two drawable resource ids for its selected
 * and unselected backgrounds, and a text color string used only when the entry is selected. All
 * four values come in through the constructor, and each has a plain getter and setter.
 */
package com.zenrotor.user.adapter.grade;

public class GradeBen {
    private String name;
    private int default_grade_bg;
    private int select_grade_bg;
    /**
     * The grade adapter passes this string to Color.parseColor, so it must be a form that method
     * accepts, such as "#RRGGBB", or binding a selected row throws.
     */
    private String select_grade_text_color;

    /**
     * The parameter order puts the selected background before the default one, the reverse of the
     * field order, so callers must pass them in that order.
     */
    public GradeBen(String name,int select_grade_bg,int default_grade_bg,String select_grade_text_color) {
        this.name = name;
        this.select_grade_bg = select_grade_bg;
        this.default_grade_bg = default_grade_bg;
        this.select_grade_text_color = select_grade_text_color;
    }

    public String getSelect_grade_text_color() {
        return select_grade_text_color;
    }

    public void setSelect_grade_text_color(String select_grade_text_color) {
        this.select_grade_text_color = select_grade_text_color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelect_grade_bg() {
        return select_grade_bg;
    }

    public void setSelect_grade_bg(int select_grade_bg) {
        this.select_grade_bg = select_grade_bg;
    }

    public int getDefault_grade_bg() {
        return default_grade_bg;
    }

    public void setDefault_grade_bg(int default_grade_bg) {
        this.default_grade_bg = default_grade_bg;
    }
}
