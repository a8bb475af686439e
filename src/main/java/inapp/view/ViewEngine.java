/*
 * Builds the Android view tree for an in-app campaign from its model of nested containers and
 * widgets, and wires clicks, focus changes and rating changes to action execution. createInApp is
 * the entry point. It asks createPrimaryContainer for a root RelativeLayout that holds the first
 * content container, wrapped in a pop-up layout, plus a close button, and then applies the entry
 * animation. createContainer and createWidget recurse through the model and pass down a size to
 * exclude, which grows by each bordered container's border so that children shrink to fit inside
 * it. Fields set during the build (primaryExcludeSize, containerId, containerView, primaryButton,
 * rootView) are read by later steps and by listeners, so the order of steps inside
 * createPrimaryContainer and createPopUp matters.
 */
package inapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException;
import com.moengage.inapp.internal.exceptions.ImageNotFoundException;
import com.moengage.inapp.internal.exceptions.VideoNotFoundException;
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar;
import com.moengage.inapp.internal.widgets.ratingbar.MoERatingBar;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * getContext and reportError are inherited from BaseViewEngine, since this class declares neither
 * and imports neither statically; the fields below are filled in while createInApp runs.
 */
public class ViewEngine extends BaseViewEngine {

    /**
     * Fetches campaign media by URL and campaign id, as bitmaps for static images and as files for
     * GIFs; the same instance is handed to the video factory.
     */
    private final mediarepo.MediaLoader mediaLoader;
    /**
     * Device width and height against which style sizes, margins and paddings are scaled; widths
     * and left/right values use the width, heights and top/bottom values use the height.
     */
    private final sdkcore.Size deviceSize;
    /**
     * Added to the top margin of the root layout, but only for POP_UP and FULL_SCREEN campaigns.
     */
    private final int statusBarHeight;
    /**
     * Display density of the caller's context, used to turn dp values such as border widths,
     * star-bar height and the fixed close-button sizes into pixels.
     */
    private final float density;
    private final sdkcore.SdkInstance sdk;
    private final inappmodels.Campaign campaign;
    /**
     * The wrapped pop-up view, assigned in createPrimaryContainer before positionCloseButton runs,
     * because the close button is aligned to this view's id for POP_UP campaigns.
     */
    private View containerView;
    /**
     * Model id of the content container that createPopUp wraps; it is set before createContainer
     * runs so that createContainer can tell this container, which sits directly inside a
     * RelativeLayout, from nested ones that sit inside LinearLayouts.
     */
    private int containerId;
    /**
     * Set by createButton when a button's focus config is marked default; if several are, the last
     * one built wins. While it is null, createInApp passes the root view to
     * ViewUtils.applyAnimation instead.
     */
    private View primaryButton = null;
    private final VideoWidgetFactory videoWidgetFactory;

    private final RatingBarFactory ratingBarFactory;

    /**
     * Returned by createInApp and passed to every action executor, so click and rating actions run
     * against the whole in-app rather than the tapped view; it is assigned before any listener can
     * fire.
     */
    private View rootView;

    /**
     * Twice the primary container's border width in each direction (zero without a background and
     * border). It is computed first in createPrimaryContainer and then read by createPopUp and by
     * applyContainerStyle as the size to trim from background images.
     */
    private sdkcore.Size primaryExcludeSize;

    /**
     * Takes the caller's context for density and media loading, but the base class and the rating
     * factory receive only the application context.
     */
    public ViewEngine(Context context, sdkcore.SdkInstance sdkInstance,
                      inappmodels.Campaign campaign, inappmodels.ViewConfig inAppViewConfig) {
        super(context.getApplicationContext(), campaign, inAppViewConfig);
        this.sdk = sdkInstance;
        this.mediaLoader = new mediarepo.MediaLoader(context, sdkInstance);
        this.campaign = campaign;
        // The view config supplies both device size and status bar height, so every scaled
        // dimension below depends on the values it carried at construction.
        deviceSize = inAppViewConfig.deviceSize;
        statusBarHeight = inAppViewConfig.statusBarHeight;
        density = context.getResources().getDisplayMetrics().density;
        // The video factory receives the same media loader and density, so video, full-screen
        // image and non-intrusive sizing stay consistent with the sizes computed here.
        videoWidgetFactory = new VideoWidgetFactory(context, sdkInstance, inAppViewConfig, campaign, mediaLoader, density);
        ratingBarFactory = new RatingBarFactory(context.getApplicationContext(), sdkInstance, inAppViewConfig, campaign, density);
    }

    /**
     * Returns the finished root view, or null on any failure; every Throwable is caught here, so
     * callers never see an exception from the build, only a null result.
     */
    public View createInApp() {
        try {
            sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createInApp() : Will try to create in-app view for campaign-id: "
                    + campaign.getId());
            sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createInApp() : Device Dimensions: " + deviceSize
                    + " Status Bar height: " + statusBarHeight);

            // Builds the whole tree; a null here ends the build without reporting an error.
            rootView = createPrimaryContainer(campaign.getPrimaryElement());

            if (rootView == null) {
                return null;
            }

            sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createInApp() : InApp creation complete, returning created view.");

            final styles.ContainerStyle containerStyle = (styles.ContainerStyle) campaign.getPrimaryElement().style;
            // An animation value of -1 means no entry animation; any other value is loaded as an
            // animation resource id.
            if (containerStyle.getAnimation() != null && containerStyle.getAnimation().animation != -1) {
                Animation animation =
                        AnimationUtils
                                .loadAnimation(super.getContext(), containerStyle.getAnimation().animation);
                // Keeps the view in the animation's end state once it finishes, instead of
                // snapping back to its starting transform.
                animation.setFillAfter(true);
                rootView.setAnimation(animation);
            }

            // A clickable root consumes taps that land on it, so touches inside the in-app do not
            // fall through to views beneath it.
            rootView.setClickable(true);

            // Must run after the whole tree is built, because primaryButton is only known once
            // createButton has seen every button.
            ViewUtils.applyAnimation(
                    sdk, super.getContext(), primaryButton == null ? rootView : primaryButton, rootView, campaign);

            return rootView;

        } catch (Throwable e) {
            sdk.logger.logException(1, e, () -> "InApp_8.3.0_ViewEngine createInApp() : ");
            // Only three failure kinds are reported, each with its own error code: a missing Glide
            // library (raised as UnsupportedOperationException), an image fetch failure and a
            // video fetch failure; any other Throwable is only logged.
            if (e instanceof UnsupportedOperationException) {
                reportError(campaign, "IMP_GIF_LIB_MIS", sdk);
            } else if (e instanceof ImageNotFoundException) {
                reportError(campaign, "IMP_IMG_FTH_FLR", sdk);
            } else if (e instanceof VideoNotFoundException) {
                reportError(campaign, "IMP_VDO_FTH_FLR", sdk);
            }
        }
        return null;
    }

    /**
     * Expects the primary container to hold at least one CONTAINER element, used as the content,
     * and a WIDGET element that must be a close button; otherwise it throws IllegalStateException.
     * The close button is added after the pop-up, so it is drawn above it.
     */
    private View createPrimaryContainer(inappmodels.Container primaryContainer)
            throws CouldNotCreateViewException, ImageNotFoundException, VideoNotFoundException,
            IOException {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createPrimaryContainer() : will create primary container");
        final View view;
        final RelativeLayout relativeLayout = new RelativeLayout(getContext());
        final styles.ContainerStyle containerStyle = (styles.ContainerStyle) primaryContainer.style;

        // Must be computed before createPopUp, which seeds its own exclude size from this value.
        // For example, a 2dp border at density 3 gives 6px per side, so this is 12x12.
        primaryExcludeSize = computeContainerSize(primaryContainer, true, new sdkcore.Size(0, 0));
        // Container view ids are the model id plus 20000, while widgets use plus 30000; for
        // example, container 3 becomes 20003 and widget 3 becomes 30003.
        relativeLayout.setId(primaryContainer.id + 20000);

        // Takes the first CONTAINER element in list order; any further containers in the primary
        // container are ignored.
        inappmodels.Element touchOutSideContainer = findWidgetByType(primaryContainer.elements, inappenums.ElementType.CONTAINER);
        if (touchOutSideContainer == null) {
            throw new IllegalStateException("Unexpected Widget type");
        }
        view = createPopUp((inappmodels.Container) touchOutSideContainer.value, relativeLayout);
        if (view == null) {
            throw new CouldNotCreateViewException("One of the container/widget creation wasn't successful cannot create view further");
        }
        // Stored before positionCloseButton runs, which needs this view's id.
        containerView = view;
        relativeLayout.addView(view);

        // Takes the first WIDGET element; it is then checked to be a close button, so a different
        // first widget aborts the build even if a close button follows it.
        inappmodels.Element closeButtonElement = findWidgetByType(primaryContainer.elements, inappenums.ElementType.WIDGET);
        if (closeButtonElement == null) {
            throw new IllegalStateException("Unexpected Widget type");
        }
        inappmodels.Widget closeButton = (inappmodels.Widget) closeButtonElement.value;
        if (closeButton.getWidgetType() != inappenums.WidgetType.CLOSE_BUTTON) {
            throw new IllegalStateException("Unexpected Widget type. Expected widget type is close button.");
        }
        sdkcore.Size toExclude = ViewUtils.computeSize(deviceSize, containerStyle);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createPrimaryContainer() : Campaign Dimension: " + toExclude);

        // Measures the layout with only the pop-up added, so the close button does not affect this
        // height.
        final sdkcore.Size viewSize = measureView(relativeLayout);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createPrimaryContainer() : Computed Dimension: " + viewSize);

        // The close-button height cap and the root width use the campaign size, but the height
        // never drops below what the content needs; for example, a style height of 400px with
        // measured content of 520px yields 520.
        toExclude.height = Math.max(toExclude.height, viewSize.height);

        // A hidden close button is neither created nor positioned, so no close action is wired in
        // that case.
        if (closeButton.getContent().style.isDisplayed()) {
            View closeImage = createCloseButton(closeButton, toExclude);
            positionCloseButton(closeImage, (styles.CloseButtonStyle) closeButton.getContent().style);
            relativeLayout.addView(closeImage);
        }

        setPrimaryContainerDimensions(primaryContainer, toExclude, relativeLayout);
        // Passing primaryExcludeSize as the exclude size means a background image on the root is
        // sized to the full root width and height minus twice the border.
        applyContainerStyle(relativeLayout, (styles.ContainerStyle) primaryContainer.style, toExclude, true, primaryExcludeSize);

        // Clips children to the outline, so rounded corners applied by applyContainerStyle also
        // crop the content.
        relativeLayout.setClipToOutline(true);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createPrimaryContainer() : creation completed.");
        return relativeLayout;
    }

    /**
     * Returns the first element whose type matches, or null when none does; callers treat null as
     * an invalid campaign.
     */
    private inappmodels.Element findWidgetByType(List<inappmodels.Element> elements, inappenums.ElementType containerType) {
        for (inappmodels.Element element : elements) {
            if (element.type == containerType) {
                return element;
            }
        }
        return null;
    }

    /**
     * Wraps the content container in a RelativeLayout that carries the pop-up's margins, padding
     * and background. The wrapper is sized from the style width and the content's measured height.
     */
    private View createPopUp(inappmodels.Container popUpContainer, RelativeLayout relativeLayout)
            throws CouldNotCreateViewException, ImageNotFoundException, VideoNotFoundException,
            IOException {

        RelativeLayout container = new RelativeLayout(getContext());
        // Must be set before createContainer is called below, because createContainer compares
        // against it to pick RelativeLayout parameters for this container.
        containerId = popUpContainer.id;
        // The exclude size passed down is this container's border added on top of the primary
        // border; for example, a primary size of 12x12 plus a 1dp border at density 3 gives 18x18.
        View touchOutSideView = createContainer(popUpContainer, relativeLayout,
                computeContainerSize(popUpContainer, false, new sdkcore.Size(primaryExcludeSize.width, primaryExcludeSize.height)));
        if (touchOutSideView == null) {
            throw new CouldNotCreateViewException("One of the container/widget creation wasn't successful cannot create view further");
        }

        RelativeLayout.LayoutParams containerLayoutParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
        styles.ContainerStyle style = (styles.ContainerStyle) popUpContainer.style;
        applyMargins(containerLayoutParams, popUpContainer.style);
        container.setLayoutParams(containerLayoutParams);
        inappmodels.Padding popUpPadding = toPixelPadding(style.getPadding());
        container.setPadding(popUpPadding.left, popUpPadding.top, popUpPadding.right, popUpPadding.bottom);
        sdkcore.Size popUp = ViewUtils.computeSize(deviceSize, popUpContainer.style);
        // Width follows the style, but height comes from the built content measured with no
        // constraints, so a background image matches the content's real height.
        sdkcore.Size computedPopUpSize = new sdkcore.Size(popUp.width, measureView(touchOutSideView).height);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createPopUp() : Pop up view Dimensions: " + computedPopUpSize);

        // Passing false makes a background image subtract primaryExcludeSize from both width and
        // height.
        applyContainerStyle(container, style, computedPopUpSize, false, primaryExcludeSize);
        container.addView(touchOutSideView);
        ViewUtils.applyContainerMargin(this.sdk, container, campaign.getLayoutInfo());
        // A fixed id, so that the close button's alignment rules can refer to this wrapper through
        // containerView.getId().
        container.setId(12345);
        return container;
    }

    /**
     * Uses the widget's image URL when it loads, otherwise the bundled close icon. The button is
     * 42dp wide and at most 42dp tall, capped by the given height, with a 24dp icon inside 6dp
     * padding. At density 2.5 that is 105px, 60px and 15px; with a height cap of 80px, the button
     * becomes 105x80.
     */
    private View createCloseButton(inappmodels.Widget widget, sdkcore.Size toExclude) {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createCloseButton() : Will create close button. " + widget);
        Bitmap bitmap = mediaLoader.loadBitmap(super.getContext(), widget.getContent().url, campaign.getId());
        if (bitmap == null) {
            int closeIconId = inappres.Drawables.closeIcon;
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), closeIconId);
        }
        ImageView imageView = new ImageView(getContext());
        int buttonSizePx = (int) (density * 42.0F);
        sdkcore.Size buttonSize = new sdkcore.Size(buttonSizePx, Math.min(buttonSizePx, toExclude.height));
        int iconSizePx = (int) (density * 24.0F);
        imageView.setImageBitmap(ViewUtils.scaleBitmap(bitmap, new sdkcore.Size(iconSizePx, iconSizePx)));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize.width, buttonSize.height);
        int paddingPx = (int) (density * 6.0F);
        inappmodels.Padding padding = new inappmodels.Padding(paddingPx, paddingPx, paddingPx, paddingPx);
        imageView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        imageView.setLayoutParams(params);
        imageView.setClickable(true);
        // Click actions are attached to the image itself, so tapping anywhere in the 42dp area,
        // padding included, runs them.
        addClickActions(imageView, widget.getActions());
        return imageView;
    }

    /**
     * Only TOP_LEFT and TOP_RIGHT set alignment rules; any other position leaves the button at the
     * layout's default top-left placement, apart from the POP_UP top shift below. A missing
     * position fails the build.
     */
    private void positionCloseButton(View closeImage,
                                     styles.CloseButtonStyle style)
            throws CouldNotCreateViewException {
        if (style.position == null) {
            throw new CouldNotCreateViewException("Cannot create in-app position of close button is missing Campaign-id:"
                    + campaign.getId());
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
        switch (style.position) {
            case TOP_LEFT:
                // For POP_UP campaigns the button is aligned to the wrapper's corner and then
                // pulled out by 21dp, which is half of its 42dp width. At density 2 with a scaled
                // margin of 10px, leftMargin changes by 10 - 42 = -32.
                if (campaign.getType().equals("POP_UP")) {
                    params.addRule(RelativeLayout.ALIGN_TOP, containerView.getId());
                    params.addRule(RelativeLayout.ALIGN_LEFT, containerView.getId());
                    params.leftMargin = (int) (params.leftMargin + (ViewUtils.scale(style.getMargin().left, deviceSize.width) - (21 * density)));
                } else {
                    // Campaign types other than POP_UP pin the button to the root's edge instead
                    // of the wrapper's.
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                break;
            case TOP_RIGHT:
                if (campaign.getType().equals("POP_UP")) {
                    params.rightMargin = (int) (params.rightMargin + (ViewUtils.scale(style.getMargin().right, deviceSize.width) - (21 * density)));
                    params.addRule(RelativeLayout.ALIGN_TOP, containerView.getId());
                    params.addRule(RelativeLayout.ALIGN_RIGHT, containerView.getId());
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                break;
            default:
                break;
        }
        if (campaign.getType().equals("POP_UP")) {
            // Shifts the button up by half its height, so that for POP_UP campaigns it straddles
            // the pop-up's top edge.
            params.topMargin -= (int) (21 * density);
        }
        closeImage.setLayoutParams(params);
    }

    /**
     * Left and right margins scale against the device width, and top and bottom margins against
     * the device height.
     */
    private void applyMargins(RelativeLayout.LayoutParams containerLayoutParams, styles.Style style) {
        inappmodels.Margin margin = style.getMargin();
        containerLayoutParams.leftMargin = ViewUtils.scale(margin.left, deviceSize.width);
        containerLayoutParams.rightMargin = ViewUtils.scale(margin.right, deviceSize.width);
        containerLayoutParams.topMargin = ViewUtils.scale(margin.top, deviceSize.height);
        containerLayoutParams.bottomMargin = ViewUtils.scale(margin.bottom, deviceSize.height);
    }

    /**
     * Builds a LinearLayout holding the container's visible children in model order and throws if
     * any child cannot be built. Each child receives this container's border added to
     * toExcludeDimension, so every bordered nesting level narrows its children further.
     */
    private View createContainer(inappmodels.Container container, RelativeLayout relativeLayout, sdkcore.Size toExcludeDimension)
            throws CouldNotCreateViewException, ImageNotFoundException, VideoNotFoundException,
            IOException {

        LinearLayout linearLayout = new LinearLayout(getContext());

        switch (container.orientation) {
            case HORIZONTAL:
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                break;
            case VERTICAL:
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                break;
            default:
                break;
        }
        View view = null;
        for (inappmodels.Element element : container.elements) {
            switch (element.type) {
                case WIDGET:
                    final inappmodels.Widget widget = (inappmodels.Widget) element.value;
                    // Hidden widgets are skipped with continue, before the null check, so they
                    // neither fail the build nor take up space.
                    if (widget.getContent().style.isDisplayed()) {
                        // Passes this container's border plus the inherited exclude size, rather
                        // than the nested element's own border.
                        view = createWidget(widget, container.orientation, relativeLayout, computeContainerSize(container, false, toExcludeDimension));
                    } else {
                        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createContainer() : Display type of widget is false. Will not create widget. "
                                + widget);
                        continue;
                    }
                    break;
                case CONTAINER:
                    final inappmodels.Container nestedContainer = (inappmodels.Container) element.value;
                    if (nestedContainer.style.isDisplayed()) {
                        // Recursion: a nested container repeats this process, and its own children
                        // get its border added once more.
                        view = createContainer(nestedContainer, relativeLayout, computeContainerSize(container, false, toExcludeDimension));
                    } else {
                        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createContainer() : Display type of container is false. Will not create container. "
                                + nestedContainer);
                        continue;
                    }
                    break;
                default:
                    break;
            }
            if (view == null) {
                throw new CouldNotCreateViewException(
                        "One of the container/widget creation wasn't successful cannot create view further"
                );
            }
            linearLayout.addView(view);
        }
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createContainer() : " + container.style);
        // Must come before the cast below: setViewDimensions installs LinearLayout parameters for
        // every container except the pop-up's content container, which gets RelativeLayout
        // parameters because its parent is the pop-up wrapper.
        setViewDimensions(linearLayout, container.style, containerId == container.id);
        styles.ContainerStyle style = (styles.ContainerStyle) container.style;
        // Size, alignment, border padding and background are applied here only to nested
        // containers; the pop-up content container gets its styling from createPopUp instead.
        if (containerId != container.id) {
            LinearLayout.LayoutParams containerLayoutParams =
                    (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            ViewUtils.applyContainerSize(containerLayoutParams, container.style, deviceSize);
            linearLayout.setLayoutParams(containerLayoutParams);
            ViewUtils.applyAlignment(containerLayoutParams, container.orientation, style);
            int borderWidth = 0;
            inappmodels.Padding padding = toPixelPadding(style.getPadding());
            // The border is added to the padding only when both background and border are set, the
            // same condition computeContainerSize uses, so children are kept clear of the drawn
            // border. For example, a 1dp border at density 3 adds 3px on each side.
            if (style.getBackground() != null && style.getBorder() != null) {
                borderWidth = (int) (style.getBorder().width * density);
            }
            linearLayout.setPadding(padding.left + borderWidth, padding.top + borderWidth, padding.right + borderWidth, padding.bottom + borderWidth);
            applyContainerBackground(linearLayout, style);
        }
        // Layout attributes apply to every container, including the pop-up's content container.
        ViewUtils.applyLayoutAttributes(linearLayout, style.getLayoutAttributes());
        linearLayout.setId(container.id + 20000);
        return linearLayout;
    }

    /**
     * Dispatches on widget type, then gives the view a model-based id (plus 30000), click actions,
     * interaction padding and focus handling. An unknown type leaves the view null, which is
     * thrown as CouldNotCreateViewException.
     */
    private View createWidget(inappmodels.Widget widget, inappenums.Orientation orientation,
                              RelativeLayout relativeLayout, sdkcore.Size toExclude)
            throws CouldNotCreateViewException,
            ImageNotFoundException, VideoNotFoundException, IOException {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createWidget() : Creating widget: " + widget);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createWidget() : toExclude: " + toExclude);
        View view = null;

        switch (widget.getWidgetType()) {
            case TEXT:
            // Plain text and feedback text share one builder; createTextView only tells them apart
            // when choosing the default gravity.
            case FEEDBACK_TEXT:
                view = createTextView(widget, orientation, toExclude);
                break;
            case IMAGE:
                view = createImageView(widget, orientation, relativeLayout, toExclude);
                break;
            case BUTTON:
                view = createButton(widget, orientation, toExclude);
                break;
            case RATING:
                view = createRatingBar(widget, orientation, toExclude);
                break;
            case VIDEO:
                view = videoWidgetFactory.createVideoWidget(widget, orientation, relativeLayout, toExclude);
                break;
            case CUSTOM_RATING:
                view = createCustomRatingBar(widget, orientation, toExclude);
                break;
            default:
                break;
        }

        if (view == null) {
            throw new CouldNotCreateViewException(
                    "View type not recognised. Type " + widget.getWidgetType()
            );
        }
        view.setId(widget.getId() + 30000);

        view.setClickable(true);
        addClickActions(view, widget.getActions());
        ViewUtils.applyInteraction(sdk, view, widget.getPadding());
        // Focusability is set for both touch and non-touch modes; a focus listener is attached
        // only to focusable widgets.
        boolean focusableState = widget.getContent().style.isFocusable();
        view.setFocusable(focusableState);
        view.setFocusableInTouchMode(focusableState);
        if (focusableState) {
            view.setOnFocusChangeListener((focusedView, hasFocus) -> onFocusChange(widget, focusedView, hasFocus));
        }
        return view;
    }

    /**
     * A null action list attaches no listener at all. Otherwise the actions are looked up when the
     * view is clicked, not now, so executeActions sees the activity that is current at click time.
     */
    private void addClickActions(View view, List<actionmodels.ImageViewerEvent> events) {
        if (events == null) {
            sdk.logger.log(() -> "InApp_8.3.0_ViewEngine addAction() : View does not have any actionType.");
            return;
        }

        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine addAction() : Will try to execute actionType: " + events);
        view.setOnClickListener(clickedView -> executeActions(events, clickedView));
    }

    /**
     * Every image widget requires Glide, not just GIFs, and the check happens before any view is
     * created. A GIF inside a primary container that has a container type is sized from the
     * primary container and wrapped in a centred full-screen container.
     */
    private View createImageView(inappmodels.Widget widget, inappenums.Orientation orientation,
                                 RelativeLayout relativeLayout, sdkcore.Size toExclude)
            throws ImageNotFoundException {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createImageView() : Will create this widget: " + widget);
        final boolean isGifImage = coreutils.JobHelper.isGif(widget.getContent().url);

        if (!coreutils.LibraryChecker.isGlideAvailable()) {
            sdk.logger.logAt(2, () -> "InApp_8.3.0_ViewEngine createImageView() : Image is of gif type, gif dependency not present");
            throw new UnsupportedOperationException(
                    "Library support not found: Image and gif require Glide library."
            );
        }

        ImageView imageView = new ImageView(getContext());
        styles.ImageStyle style = (styles.ImageStyle) widget.getContent().style;
        final styles.ContainerStyle containerStyle = getPrimaryContainer();
        final boolean createContainer = isGifImage && containerStyle.getContainerType() != null;
        sdkcore.Size toBeDrawn;
        if (createContainer) {
            toBeDrawn = ViewUtils.computeSize(deviceSize, containerStyle);
        } else {
            toBeDrawn = ViewUtils.computeSize(deviceSize, style);
        }
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createImageView() : Campaign Dimension: " + toBeDrawn);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createImageView() : toExclude: " + toExclude);

        // A FULLSCREEN primary container overrides the computed size with the factory's
        // full-screen size, for both static images and GIFs.
        if (containerStyle.getContainerType() == inappenums.ContainerType.FULLSCREEN) {
            sdkcore.Size fullScreenSize = videoWidgetFactory.computeFullscreenSize(containerStyle);
            sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createImageView(): fullscreen Dimensions: " + fullScreenSize);
            toBeDrawn.width = fullScreenSize.width;
            toBeDrawn.height = fullScreenSize.height;
        }

        // Only the width of this difference survives, because both loaders below recompute the
        // height from the image's aspect ratio; for example, a width of 1000 minus an exclude
        // width of 40 leaves 960.
        sdkcore.Size imageSize = new sdkcore.Size(toBeDrawn.width - toExclude.width, toBeDrawn.height - toExclude.height);

        if (isGifImage) {
            prepareGifView(imageView, createContainer, widget, style, imageSize, style.border);
        } else {
            loadBitmap(imageView, widget, imageSize, style.border);
        }
        // Must run after the loader, which is the step that sets the layout parameters whose width
        // and height are copied here; those parameters are then replaced by FrameLayout ones that
        // carry gravity and margins.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        imageView.getLayoutParams().width, imageView.getLayoutParams().height
                );
        if (createContainer) {
            params.gravity = Gravity.CENTER;
        } else {
            ViewUtils.applyLayoutGravity(params, orientation, style);
        }

        inappmodels.Padding margin = ViewUtils.computeMargin(this.sdk, deviceSize, style.getMargin());
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createImageView() : Image marginSpacing: " + margin);

        params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        imageView.setLayoutParams(params);

        inappmodels.Padding imagePadding = toPixelPadding(style.getPadding());
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createImageView() : Image Padding: " + imagePadding);

        imageView.setPadding(
                imagePadding.left, imagePadding.top, imagePadding.right,
                imagePadding.bottom
        );

        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createImageView() : widget: " + widget + " creation completed");
        if (createContainer) {
            sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createImageView() : resizeable gif, creating container");
            return videoWidgetFactory.applyFullscreenContainer(relativeLayout, imageView, containerStyle.getContainerType());
        } else {
            return imageView;
        }
    }

    /**
     * Checks that the GIF file is present locally, then sizes the view from the style's aspect
     * ratio. The actual GIF load is posted to the main-thread handler, so it runs after this
     * method returns.
     */
    private void prepareGifView(ImageView imageView, boolean createContainer, inappmodels.Widget widget, styles.ImageStyle style,
                                sdkcore.Size imageSize, inappmodels.Border border) throws ImageNotFoundException {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine loadGif() : will load gif in ImageView.");
        final File gifFile = mediaLoader.loadFile(widget.getContent().url, campaign.getId());
        if (gifFile == null || !gifFile.exists()) {
            throw new ImageNotFoundException("Gif Download failure");
        }

        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine loadGif() : Real dimensions: "
                + new sdkcore.Size((int) style.width, (int) style.height));
        // Keeps the style's aspect ratio; for example, a style of 300x150 with a width of 900
        // gives a height of 900 * 150 / 300 = 450.
        imageSize.height = (int) (style.height * imageSize.width / style.width);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine loadGif() : Final Dimensions: " + imageSize);

        // Inside a LinearLayout the GIF is fitted within its bounds; inside the full-screen
        // container it is centred and stretched to fill them exactly.
        if (!createContainer) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(imageSize.width, imageSize.height);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(imageSize.width, imageSize.height);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        coreglobal.MainThread.INSTANCE.handler().post(() -> loadGifFile(imageView, gifFile, border));
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine loadGif() : completed");
    }

    /**
     * Runs on the main thread via the posted task; failures here are only logged, since the build
     * has already returned by then.
     */
    private void loadGifFile(ImageView imageView, File gifFile, inappmodels.Border border) {
        try {
            inappinternal.ImageViewLoader.loadInto(super.getContext(), sdk, imageView, gifFile, border, density, true);
        } catch (Throwable throwable) {
            sdk.logger.logException(1, throwable, () -> "InApp_8.3.0_ViewEngine styleContainer() : ");
        }
    }

    /**
     * Decodes the image, sets the view height from the bitmap's aspect ratio at the given width,
     * and scales the bitmap to that size. A missing or unscalable bitmap throws
     * ImageNotFoundException, which createInApp reports as an image fetch failure.
     */
    private void loadBitmap(ImageView imageView, inappmodels.Widget widget, sdkcore.Size toBeDrawn,
                            inappmodels.Border border)
            throws ImageNotFoundException {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine loadBitmap() : will load bitmap in ImageView.");
        final Bitmap bitmap = mediaLoader.loadBitmap(getContext(), widget.getContent().url, campaign.getId());
        if (bitmap == null) {
            throw new ImageNotFoundException("Image Download failure");
        }
        sdkcore.Size originalDimensions = new sdkcore.Size(bitmap.getWidth(), bitmap.getHeight());
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine loadBitmap() : Image dimensions: " + originalDimensions);
        // Integer arithmetic, so the result truncates; for example, an 800x400 bitmap at a width
        // of 600 gives a height of 400 * 600 / 800 = 300.
        toBeDrawn.height = originalDimensions.height * toBeDrawn.width / originalDimensions.width;
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine loadBitmap() : Final dimensions: " + toBeDrawn);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(toBeDrawn.width, toBeDrawn.height));
        Bitmap scaledBitmap = ViewUtils.scaleBitmap(bitmap, toBeDrawn);
        if (scaledBitmap == null) {
            throw new ImageNotFoundException("Image Scaling failure");
        }

        inappinternal.ImageViewLoader.loadInto(super.getContext(), sdk, imageView, scaledBitmap, border, density, false);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine loadBitmap() : completed");
    }

    /**
     * Width is the style width minus the exclude width, and height wraps the text. Font, colour,
     * padding, margins, background, gravity, visibility and line limit all come from the text
     * style.
     */
    private TextView createTextView(inappmodels.Widget textWidget,
                                    inappenums.Orientation orientation, sdkcore.Size toExclude) {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createTextView() : Will create text widget: " + textWidget);
        TextView textView = new TextView(getContext());
        setText(textView, textWidget.getContent());
        styles.TextStyle textStyle = (styles.TextStyle) textWidget.getContent().style;
        textView.setTextSize(textStyle.getTextFont().size);
        if (textStyle.getTextFont().color != null) {
            textView.setTextColor(ViewUtils.textColor(sdk, textStyle));
        }
        // Looks up a font resource in the app package by the style's font name; an id of 0 means
        // no such font, and the default typeface is kept.
        int resourceId =
                getContext().getResources()
                        .getIdentifier(textStyle.getTextFont().name, "font", getContext().getPackageName());
        if (resourceId > 0) {
            textView.setTypeface(ResourcesCompat.getFont(getContext(), resourceId));
        }

        sdkcore.Size toBeDrawn = ViewUtils.computeSize(deviceSize, textWidget.getContent().style);
        toBeDrawn.width = toBeDrawn.width - toExclude.width;
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createTextView() : Campaign Dimension: " + toBeDrawn);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createTextView() : toExclude: " + toExclude);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the text view grows to fit its lines.
        toBeDrawn.height = -2;
        inappmodels.Padding padding = toPixelPadding(textStyle.getPadding());
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createTextView() : Padding: " + padding);
        textView.setPadding(
                padding.left, padding.top, padding.right, padding.bottom
        );
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createTextView() : Final Dimensions: " + toBeDrawn);
        final LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(toBeDrawn.width, toBeDrawn.height);

        ViewUtils.applyAlignment(layoutParams, orientation, textStyle);

        inappmodels.Padding margin = ViewUtils.computeMargin(this.sdk, deviceSize, textStyle.getMargin());
        layoutParams
                .setMargins(margin.left, margin.top, margin.right, margin.bottom);

        textView.setLayoutParams(layoutParams);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        if (textStyle.getBackground() != null && textStyle.getBackground().color != null) {
            backgroundDrawable.setColor(ViewUtils.parseColor(textStyle.getBackground().color));
        }
        if (textStyle.getBorder() != null) {
            ViewUtils.applyCorners(textStyle.getBorder(), backgroundDrawable, density);
        }
        ViewUtils.applyBackground(textView, backgroundDrawable, campaign.getType());
        // A parsed gravity is combined with CENTER. Without one, text is centred, except plain
        // text in NON_INTRUSIVE campaigns, which keeps the default gravity; feedback text is still
        // centred there.
        Integer gravity = ViewUtils.parseGravity(textStyle.getGravity());
        if (gravity != null) {
            textView.setGravity(Gravity.CENTER | gravity);
        } else if (!campaign.getType().equals("NON_INTRUSIVE") || textWidget.getWidgetType() == inappenums.WidgetType.FEEDBACK_TEXT) {
            textView.setGravity(Gravity.CENTER);
        }
        textView.setVisibility(textStyle.getVisibility().getValue());
        // -1 means no limit; any other value caps the line count and ends the last visible line
        // with an ellipsis.
        if (textStyle.getMaxLines() != -1) {
            textView.setMaxLines(textStyle.getMaxLines());
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return textView;
    }

    /**
     * Sizes the button from its style but raises the height to the style's minimum when the
     * measured natural height is smaller. Width shrinks by the exclude width only for
     * NON_INTRUSIVE campaigns and becomes MATCH_PARENT when the primary container has a container
     * type.
     */
    private Button createButton(inappmodels.Widget textWidget, inappenums.Orientation orientation,
                                sdkcore.Size toExclude) {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createButton() : Will create button widget " + textWidget);
        Button button = new Button(getContext());
        setText(button, textWidget.getContent());
        final styles.ButtonStyle buttonStyle =
                (styles.ButtonStyle) textWidget.getContent().style;
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createButton() : Style: " + buttonStyle);
        button.setTextSize(buttonStyle.getTextFont().size);
        if (buttonStyle.getTextFont().color != null) {
            button.setTextColor(ViewUtils.textColor(sdk, buttonStyle));
        }
        int resourceId = getContext().getResources()
                .getIdentifier(buttonStyle.getTextFont().name, "font", getContext().getPackageName());
        if (resourceId > 0) {
            button.setTypeface(ResourcesCompat.getFont(getContext(), resourceId));
        }
        final sdkcore.Size toBeDrawn = ViewUtils.computeSize(deviceSize, textWidget.getContent().style);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createButton() : Campaign Dimension: " + toBeDrawn);
        inappmodels.Padding padding = toPixelPadding(buttonStyle.getPadding());
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createButton() : Padding: " + padding);
        button.setPadding(
                padding.left, padding.top, padding.right,
                padding.bottom
        );

        // Measured after text, font and padding are set, so the natural height includes them.
        sdkcore.Size originalDimensions = measureView(button);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createButton() : Calculated Dimensions: " + originalDimensions);
        final int minimumHeightPixel = toPixels(buttonStyle.getMinHeight());
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createButton() : Minimum height for widget: " + minimumHeightPixel);
        // For example, at density 2 a 48dp minimum is 96px; with a measured height of 90px and a
        // style height of 80px the button gets 96px, while a style height of 120px is kept.
        if (minimumHeightPixel > originalDimensions.height) {
            toBeDrawn.height = Math.max(toBeDrawn.height, minimumHeightPixel);
        }
        if (campaign.getType().equals("NON_INTRUSIVE")) {
            toBeDrawn.width = toBeDrawn.width - toExclude.width;
        }
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createButton() : Final Dimensions: " + toBeDrawn);
        LinearLayout.LayoutParams layoutParams;
        if (getPrimaryContainer().getContainerType() != null) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    toBeDrawn.height
            );
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    toBeDrawn.width,
                    toBeDrawn.height
            );
        }

        ViewUtils.applyAlignment(layoutParams, orientation, buttonStyle);
        inappmodels.Padding margin = ViewUtils.computeMargin(this.sdk, deviceSize, buttonStyle.getMargin());
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        button.setLayoutParams(layoutParams);
        ViewUtils.applyBackground(button, ViewUtils.createDrawable(sdk, density, buttonStyle), campaign.getType());
        Integer gravity = ViewUtils.parseGravity(buttonStyle.getGravity());
        if (gravity != null) {
            button.setGravity(Gravity.CENTER | gravity);
        } else {
            button.setGravity(Gravity.CENTER);
        }
        // Records the default-focus button for createInApp; if several buttons are marked default,
        // the last one built replaces the earlier ones.
        if (buttonStyle.getFocusConfig() != null && buttonStyle.getFocusConfig().isDefault()) {
            primaryButton = button;
        }
        return button;
    }

    /**
     * Star count, half or whole steps and colour come from the rating style; width is scaled from
     * the style, and height is the style value in dp times density.
     */
    private RatingBar createRatingBar(inappmodels.Widget widget, inappenums.Orientation orientation,
                                      sdkcore.Size toExclude) {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createRatingBar() : Will create rating widget: " + widget);
        MoERatingBar ratingBar = new MoERatingBar(getContext());
        ratingBar.setIsIndicator(false);
        styles.RatingStyle style = (styles.RatingStyle) widget.getContent().style;
        ratingBar.setNumStars(style.numStars);
        if (style.halfStep) {
            ratingBar.setStepSize(0.5f);
        } else {
            ratingBar.setStepSize(1f);
        }
        ratingBar.setColor(ViewUtils.parseColor(style.color));
        final sdkcore.Size toBeDrawn = new sdkcore.Size(ViewUtils.computeSize(deviceSize, style).width,
                (int) (style.height * density));
        // Only NON_INTRUSIVE campaigns subtract the exclude width; other types use the full style
        // width.
        if (campaign.getType().equals("NON_INTRUSIVE")) {
            toBeDrawn.width = toBeDrawn.width - toExclude.width;
        }
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createRatingBar() : Campaign dimensions: " + toBeDrawn);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(toBeDrawn.width, toBeDrawn.height);

        ViewUtils.applyAlignment(layoutParams, orientation, style);

        final inappmodels.Padding margin = ViewUtils.computeMargin(this.sdk, deviceSize, style.getMargin());
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom);

        ratingBar.setLayoutParams(layoutParams);

        final GradientDrawable gradientDrawable = new GradientDrawable();

        final inappmodels.Border border = style.border;
        if (border != null) {
            ViewUtils.applyCorners(border, gradientDrawable, density);
        }
        ViewUtils.applyBackground(ratingBar, gradientDrawable, campaign.getType());
        return ratingBar;
    }

    /**
     * Runs at click time. Without a current activity nothing runs; otherwise the actions run in
     * list order, each against rootView, with one executor shared by all of them.
     */
    private void executeActions(List<actionmodels.ImageViewerEvent> actions, View view) {
        final Activity activity = inappinternal.ActivityTracker.instance.getActivity();
        if (activity == null) {
            sdk.logger.log(() -> "InApp_8.3.0_ViewEngine addAction() : Activity is null, Returning");
            return;
        }
        final inappinternal.ActionExecutor actionExecutor = new inappinternal.ActionExecutor(activity, sdk);
        for (actionmodels.ImageViewerEvent action : actions) {
            sdk.logger.log(() -> "InApp_8.3.0_ViewEngine onClick() : Will execute actionType: " + action);
            actionExecutor.execute(rootView, action, campaign);
        }
    }

    /**
     * Returns twice the container's border width in pixels, added to the given exclude size; the
     * border counts only when both background and border are set. For example, a 2dp border at
     * density 3 plus 10x10 gives 22x22.
     */
    private sdkcore.Size computeContainerSize(inappmodels.Container secondaryContainer, Boolean primaryContainer, sdkcore.Size toExclude) {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine getStyleDimensionsToExclude() : will set dimensions");
        styles.ContainerStyle style = (styles.ContainerStyle) secondaryContainer.style;
        int borderWidthPx = style.getBackground() != null && style.getBorder() != null
                ? (int) (style.getBorder().width * density) : 0;
        sdkcore.Size containerSize = new sdkcore.Size(borderWidthPx * 2, borderWidthPx * 2);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine getStyleDimensionsToExclude() : primaryContainerExcludeDimen: "
                + primaryExcludeSize);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine getStyleDimensionsToExclude() : toExclude: " + containerSize);
        containerSize.width = containerSize.width + toExclude.width;
        containerSize.height = containerSize.height + toExclude.height;
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine getStyleDimensionsToExclude() : completed toExclude: " + containerSize);
        return containerSize;
    }

    /**
     * A measure spec of 0 means UNSPECIFIED with no size, so the view reports its natural size
     * without any parent constraint.
     */
    private sdkcore.Size measureView(View view) {
        view.measure(0, 0);
        return new sdkcore.Size(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Returns the style of the primary container rather than the container itself; a campaign
     * without a primary element throws IllegalStateException.
     */
    private styles.ContainerStyle getPrimaryContainer() {
        if (campaign.getPrimaryElement() == null) {
            throw new IllegalStateException("no primary container found");
        }
        return (styles.ContainerStyle) campaign.getPrimaryElement().style;
    }

    // Converts the relative padding spec into pixels based on the device size.
    private inappmodels.Padding toPixelPadding(inappmodels.PaddingSpec paddingSpec) {
        // Zero sides skip scaling and become 0 directly; left and right scale against the device
        // width, and top and bottom against the device height.
        inappmodels.Padding padding = new inappmodels.Padding(
                paddingSpec.left == 0.0 ? 0 : ViewUtils.scale(paddingSpec.left, deviceSize.width),
                paddingSpec.right == 0.0 ? 0 : ViewUtils.scale(paddingSpec.right, deviceSize.width),
                paddingSpec.top == 0.0 ? 0 : ViewUtils.scale(paddingSpec.top, deviceSize.height),
                paddingSpec.bottom == 0.0 ? 0 : ViewUtils.scale(paddingSpec.bottom, deviceSize.height));
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine transformPadding() : Padding: " + padding);
        return padding;
    }

    // Converts a dp value into pixels.
    private int toPixels(double value) {
        // Truncates toward zero; for example, 48dp at density 2.75 is 132px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) value,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * The widget content's url field carries the text to show. All-caps is switched off so the
     * text keeps its own casing, which button styles can otherwise force to upper case.
     */
    private void setText(TextView view, inappmodels.WidgetContent content) {
        view.setText(content.url);
        view.setAllCaps(false);
    }

    /**
     * Uses the style size, but never shorter than the view's measured content, and uses
     * MATCH_PARENT height when the primary container is FULLSCREEN. The layout-params type must
     * match the parent: RelativeLayout for the pop-up's content container, LinearLayout otherwise.
     */
    private void setViewDimensions(View view, styles.Style style, Boolean useRelativeParams) {
        sdkcore.Size campaignSize = ViewUtils.computeSize(deviceSize, style);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine setViewDimensionsPopUp() : Campaign Dimension " + campaignSize);
        sdkcore.Size measuredSize = measureView(view);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine setViewDimensionsPopUp() : Computed dimension: " + measuredSize);
        campaignSize.height = Math.max(campaignSize.height, measuredSize.height);
        if (getPrimaryContainer().getContainerType() == inappenums.ContainerType.FULLSCREEN) {
            campaignSize.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(useRelativeParams ? new RelativeLayout.LayoutParams(campaignSize.width, campaignSize.height)
                : new LinearLayout.LayoutParams(campaignSize.width, campaignSize.height));
    }

    private void setPrimaryContainerDimensions(inappmodels.Container container, sdkcore.Size dimension,
                                               RelativeLayout relativeLayout) throws CouldNotCreateViewException {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine setPrimaryContainerDimensions() : will set dimensions");
        styles.Style style = container.style;
        styles.ContainerStyle containerStyle = (styles.ContainerStyle) style;
        inappmodels.Padding margin = ViewUtils.computeMargin(sdk, deviceSize, style.getMargin());
        // POP_UP and FULL_SCREEN campaigns push the root down by the status bar height through its
        // top margin.
        if (campaign.getType().equals("POP_UP") || campaign.getType().equals("FULL_SCREEN")) {
            margin = new inappmodels.Padding(margin.left, margin.right, margin.top + statusBarHeight, margin.bottom);
        }
        // NON_INTRUSIVE campaigns get their size and placement from the video factory; all other
        // types use the computed width with MATCH_PARENT height and the margins above.
        if (campaign.getType().equals("NON_INTRUSIVE")) {
            videoWidgetFactory.applyNonIntrusiveDimensions(relativeLayout, containerStyle, dimension);
        } else {
            ViewGroup.MarginLayoutParams params =
                    new RelativeLayout.LayoutParams(dimension.width, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
            relativeLayout.setLayoutParams(params);
        }
        inappmodels.Padding padding = toPixelPadding(container.style.getPadding());
        relativeLayout.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine setPrimaryContainerDimensions() : completed");
    }

    /**
     * Applies either an image background, inserted as the first child, or a colour-and-corner
     * drawable, then rounds the layout's corners with the border radius. With no background the
     * method returns at once and no radius is applied.
     */
    private void applyContainerStyle(RelativeLayout linearLayout,
                                     styles.ContainerStyle style,
                                     sdkcore.Size dimension,
                                     Boolean isPrimaryContainer, sdkcore.Size toExclude)
            throws ImageNotFoundException {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine styleContainer() : will style container");

        if (style.getBackground() == null) {
            return;
        }

        int borderWidth;
        int borderRadius;

        if (style.getBorder() != null) {
            // Width is in dp and converted with density, while radius is passed to applyRadius as
            // the raw style value.
            borderWidth = (int) (style.getBorder().width * density);
            borderRadius = (int) (style.getBorder().radius);
        } else {
            borderWidth = 0;
            borderRadius = 0;
        }
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine styleContainer() : borderWidth: " + borderWidth
                + ", borderRadius: " + borderRadius);

        if (style.getBackground().image != null) {
            sdk.logger.log(() -> "InApp_8.3.0_ViewEngine styleContainer() : background has content.");
            // An image background needs Glide whatever its format, and a missing library fails the
            // whole build through UnsupportedOperationException.
            if (!coreutils.LibraryChecker.isGlideAvailable()) {
                sdk.logger.logAt(2, () -> "InApp_8.3.0_ViewEngine styleContainer() : Image is of gif type,glide library is missing.");
                throw new UnsupportedOperationException(
                        "Library support not found: Image and gif require Glide library."
                );
            }
            final ImageView imageView = new ImageView(getContext());
            RelativeLayout.LayoutParams params;
            // When the primary container has a container type, the image fills the layout and the
            // factory applies its full-screen settings to it.
            if (getPrimaryContainer().getContainerType() != null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                videoWidgetFactory.applyFullscreenImage(style, imageView);
            } else {
                // The primary container keeps its full height, while other containers lose the
                // exclude height too; for example, 900 tall with 18 to exclude gives 882 for the
                // pop-up wrapper.
                int height = !isPrimaryContainer ? dimension.height - toExclude.height : dimension.height;
                params = new RelativeLayout.LayoutParams(dimension.width - toExclude.width, height);
            }
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (coreutils.JobHelper.isGif(style.getBackground().image)) {
                final File gifFile = mediaLoader.loadFile(style.getBackground().image, campaign.getId());
                if (gifFile == null || !gifFile.exists()) {
                    throw new ImageNotFoundException("Gif Download failure");
                }
                // Unlike widget GIFs, a background GIF is loaded straight away on the calling
                // thread, not posted to the main-thread handler.
                inappinternal.ImageViewLoader.loadInto(super.getContext(), sdk, imageView, gifFile, style.getBorder(), density, true);
            } else {
                Bitmap bitmap = mediaLoader.loadBitmap(super.getContext(), style.getBackground().image, campaign.getId());
                if (bitmap == null) {
                    throw new ImageNotFoundException("Image Download failure");
                }
                // The bitmap is scaled to the full dimension, even though the view may be smaller
                // by the exclude size; FIT_XY then stretches it to the view.
                if ((bitmap = ViewUtils.scaleBitmap(bitmap, dimension)) == null) {
                    throw new ImageNotFoundException("Image Scaling failure");
                }
                inappinternal.ImageViewLoader.loadInto(super.getContext(), sdk, imageView, bitmap, style.getBorder(), density, false);
            }
            // Index 0 places the image first among the children, so it is drawn beneath content
            // added earlier.
            linearLayout.addView(imageView, 0);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();

            if (style.getBackground().color != null) {
                gradientDrawable.setColor(ViewUtils.parseColor(style.getBackground().color));
            }
            if (style.getBorder() != null) {
                ViewUtils.applyCorners(style.getBorder(), gradientDrawable, density);
            }
            ViewUtils.applyBackground(linearLayout, gradientDrawable, campaign.getType());
        }

        // Applied for both image and colour backgrounds, using the border radius computed above (0
        // without a border).
        ViewUtils.applyRadius(borderRadius, linearLayout);
    }

    /**
     * With no border, only the background colour is set. With a border, a border drawable carrying
     * the same colour replaces that plain colour background.
     */
    private void applyContainerBackground(LinearLayout linearLayout,
                                          styles.ContainerStyle containerStyle) {
        if (containerStyle.getBackground() != null && containerStyle.getBackground().color != null) {
            linearLayout.setBackgroundColor(ViewUtils.parseColor(containerStyle.getBackground().color));
        }
        if (containerStyle.getBorder() != null) {
            GradientDrawable backgroundDrawable = ViewUtils.createBorderDrawable(containerStyle.getBorder(), density);
            if (containerStyle.getBackground() != null && containerStyle.getBackground().color != null) {
                backgroundDrawable.setColor(ViewUtils.parseColor(containerStyle.getBackground().color));
            }
            ViewUtils.applyBackground(linearLayout, backgroundDrawable, campaign.getType());
        }
    }

    /**
     * The factory builds and sizes the bar; this method only attaches the rating-change handling
     * that swaps icons and runs the rating action.
     */
    private RatingBar createCustomRatingBar(inappmodels.Widget widget, inappenums.Orientation orientation, sdkcore.Size toExclude) {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createCustomRatingBar() : Will create rating widget: " + widget);
        MoECustomRatingBar ratingBar = ratingBarFactory.createCustomRatingBar(widget, orientation, toExclude);
        ratingmodels.RatingWidget ratingWidget = (ratingmodels.RatingWidget) widget.getContent();
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) ->
                onRatingChanged(widget, ratingWidget, bar, rating, fromUser));
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createCustomRatingBar() : MoECustomRatingBar created successfully.");
        return ratingBar;
    }

    /**
     * Every failure is caught and logged, so a bad rating icon or action never escapes the
     * listener. Without a rating action or a matching icon the change is ignored; without a
     * current activity, the icon is updated but the action is not run.
     */
    private void onRatingChanged(
            inappmodels.Widget widget,
            ratingmodels.RatingWidget content, RatingBar ratingBar,
            float rating,
            boolean fromUser
    ) {
        try {
            sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createCustomRatingBar() : onRatingChanged() : rating: " + rating);
            final ratingactions.RatingAction ratingAction = ViewUtils.findRatingAction(widget.getActions());
            if (ratingAction == null) {
                sdk.logger.log(() -> "InApp_8.3.0_ViewEngine createCustomRatingBar() onRatingChanged() : ratingChangeAction is null.");
                return;
            }
            // Icons are looked up by the rating truncated to an int, so 3.5 and 3.0 both use the
            // icon for 3.
            final ratingmodels.RatingIcon ratingIcon = content.getRatingIcons().get((int) rating);
            if (ratingIcon == null) {
                sdk.logger.logAt(1, () -> "InApp_8.3.0_ViewEngine createCustomRatingBar() : Couldn't find rating icon for rating "
                        + rating);
                return;
            }
            ViewUtils.applyRatingIcon(ratingAction.getIcon(), ratingIcon.getIcon());
            final Activity activity = inappinternal.ActivityTracker.instance.getActivity();
            if (activity == null) {
                sdk.logger.log(() -> "InApp_8.3.0_ViewEngine addAction() : Activity is null, Returning");
                return;
            }
            final inappinternal.ActionExecutor executor = new inappinternal.ActionExecutor(activity, sdk);
            // The action runs against rootView, so it acts on the whole in-app rather than on the
            // bar.
            executor.execute(rootView, ratingAction, campaign);
        } catch (Throwable throwable) {
            sdk.logger.logException(1, throwable, () -> "InApp_8.3.0_ViewEngine createCustomRatingBar() : ");
        }
    }

    /**
     * The focus action runs only when focus is gained, while the focus style is applied on both
     * gain and loss so that it is reverted; errors are only logged.
     */
    private void onFocusChange(inappmodels.Widget widget, View v, boolean hasFocus) {
        sdk.logger.log(() -> "InApp_8.3.0_ViewEngine onFocusChange() : hasFocus: " + hasFocus);
        try {
            if (hasFocus) {
                ViewUtils.applyFocusAction(super.getContext(), sdk, v, rootView, campaign);
            }
            ViewUtils.applyFocusStyle(sdk, v, widget, hasFocus);
        } catch (Throwable throwable) {
            sdk.logger.logException(1, throwable, () -> "InApp_8.3.0_ViewEngine onFocusChange() :");
        }
    }
}
