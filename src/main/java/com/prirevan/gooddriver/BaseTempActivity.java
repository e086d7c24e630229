package com.prirevan.gooddriver;

/**
 * Title-bar screen whose bar is set up through initTitle.
 */
public abstract class BaseTempActivity extends BaseCommonTopActivity {

    /**
     * The right button runs the page's action: save (vehicle detail), the vehicle dictionary
     * (brand list) or help (settings). A page overrides the one it has.
     */
    @Override
    protected void onTopRightClick() {
        save();
        openVehicleDict();
        onHelpClick();
    }

    protected void save() {
    }

    protected void openVehicleDict() {
    }

    protected void onHelpClick() {
    }
}
