package com.urbanairship.iam;

/** Stand-in for how an Airship in-app message ended (see DisplayHandler): so far only a button press. */
public class ResolutionInfo {

    public static final String BUTTON_CLICK = "button_click";

    private final String type;
    private final ButtonInfo buttonInfo;

    private ResolutionInfo(String type, ButtonInfo buttonInfo) {
        this.type = type;
        this.buttonInfo = buttonInfo;
    }

    public static ResolutionInfo buttonPressed(ButtonInfo buttonInfo) {
        return new ResolutionInfo(BUTTON_CLICK, buttonInfo);
    }

    public String getType() {
        return type;
    }

    public ButtonInfo getButtonInfo() {
        return buttonInfo;
    }

    @Override
    public String toString() {
        return type + " " + buttonInfo.getId();
    }
}
