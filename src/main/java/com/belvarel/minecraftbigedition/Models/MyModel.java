package com.belvarel.minecraftbigedition.Models;

/**
 * An onboarding picture: i picks the drawable, select tells whether it was tapped.
 */
public class MyModel {
    private int i;
    private boolean select;

    public MyModel(int i) {
        this.i = i;
    }

    public int getI() {
        return i;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
