/*
 * Static int identifiers for views and fragment containers. Views are matched by these integer
 * values, not by field name, so each value must differ from every other one in the class. The
 * shown values all do, and they rise in the order declared.
 */
package io.fenteno;

public abstract class R$id {
    /**
     * The three buttonCancel* ids sit next to each other in value, from 0x7f0b0098 to 0x7f0b009a.
     * buttonOk follows directly after them.
     */
    public static int buttonCancelContent = 0x7f0b0098;
    public static int buttonCancelSubscription = 0x7f0b0099;
    public static int buttonCancelTitle = 0x7f0b009a;
    public static int buttonOk = 0x7f0b009b;
    public static int buttonRestore = 0x7f0b009d;
    public static int button_container = 0x7f0b009e;
    public static int button_icon = 0x7f0b009f;
    public static int button_text = 0x7f0b00a1;
    public static int cancellationFragment = 0x7f0b00a6;
    public static int content = 0x7f0b00c9;
    public static int contentLoadingProgress = 0x7f0b00ca;
    public static int detailFragment = 0x7f0b00ee;
    public static int emptyLabel = 0x7f0b0117;
    public static int explainBlock = 0x7f0b0153;
    public static int fragmentContainer = 0x7f0b016c;
    public static int image = 0x7f0b01a4;
    public static int imageSubscription = 0x7f0b01a5;
    public static int layoutOptionDetail = 0x7f0b01bd;
    public static int layoutOptions = 0x7f0b01be;
    public static int optionCheck = 0x7f0b024e;
    public static int optionPrice = 0x7f0b024f;
    public static int optionTitle = 0x7f0b0250;
    public static int plyFragment = 0x7f0b0269;
    public static int progressBar = 0x7f0b0272;
    public static int qrCode = 0x7f0b0275;
    /**
     * reason1 to reason7 form one run of seven consecutive values, from 0x7f0b0279 up to
     * 0x7f0b027f, one step apart.
     */
    public static int reason1 = 0x7f0b0279;
    public static int reason2 = 0x7f0b027a;
    public static int reason3 = 0x7f0b027b;
    public static int reason4 = 0x7f0b027c;
    public static int reason5 = 0x7f0b027d;
    public static int reason6 = 0x7f0b027e;
    public static int reason7 = 0x7f0b027f;
    public static int recyclerView = 0x7f0b0281;
    public static int scrollContent = 0x7f0b029f;
    /**
     * The five subscription* ids also form one consecutive run, 0x7f0b02df to 0x7f0b02e3, in the
     * same order as their declarations.
     */
    public static int subscriptionArrow = 0x7f0b02df;
    public static int subscriptionDescription = 0x7f0b02e0;
    public static int subscriptionImage = 0x7f0b02e1;
    public static int subscriptionRenewDate = 0x7f0b02e2;
    public static int subscriptionTitle = 0x7f0b02e3;
    public static int title = 0x7f0b030c;
    public static int toolbar = 0x7f0b0313;
    public static int url = 0x7f0b0328;
    public static int verticalGridView = 0x7f0b032b;
    public static int webView = 0x7f0b033a;
}
