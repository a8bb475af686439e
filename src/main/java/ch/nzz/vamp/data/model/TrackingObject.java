/*
 * Builds the event as a two-branch tree: a TrackingComponent and a TrackingEvent, each holding an
 * info object and its own Category. The constructor creates the whole tree, so callers fill it in
 * place through the getters, e.g. getEvent().getEventInfo().setEventName(name), or swap a whole
 * branch with a setter. The two Category classes are separate nested types with different fields.
 * No setter checks its argument, so passing null replaces a default empty string or branch with
 * null.
 */
package ch.nzz.vamp.data.model;

/**
 * One tracking event in the data-layer shape: the component it concerns and the event itself.
 * A plain bean, so Kotlin callers can use both the property and the setter form, and Gson writes
 * the fields under their own names. Every value is a string and starts empty.
 */
public class TrackingObject {
    /**
     * Created with the object, so getComponent returns a usable branch at once; because the class
     * has an implicit no-argument constructor, Gson reading a partial object keeps this default
     * when the component key is missing.
     */
    private TrackingComponent component = new TrackingComponent();
    /**
     * Same as the component: a ready event branch exists from construction on.
     */
    private TrackingEvent event = new TrackingEvent();

    public TrackingComponent getComponent() {
        return component;
    }

    /**
     * Replaces the whole branch; values set earlier on the old one are no longer part of this
     * object.
     */
    public void setComponent(TrackingComponent component) {
        this.component = component;
    }

    public TrackingEvent getEvent() {
        return event;
    }

    /**
     * Like setComponent, drops the previous event branch and everything set on it.
     */
    public void setEvent(TrackingEvent event) {
        this.event = event;
    }

    /**
     * Component side of the tracking object: the component the event concerns, split into its
     * identifying info and its categories.
     */
    public static class TrackingComponent {
        /**
         * Both parts exist from construction, so getComponentInfo() and getCategory() can be
         * chained without null checks unless a setter has been given null.
         */
        private ComponentInfo componentInfo = new ComponentInfo();
        private Category category = new Category();

        public ComponentInfo getComponentInfo() {
            return componentInfo;
        }

        public void setComponentInfo(ComponentInfo componentInfo) {
            this.componentInfo = componentInfo;
        }

        public Category getCategory() {
            return category;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        /**
         * Identifying data of the component; componentSize is held as a string like the rest, so a
         * numeric size has to be formatted by the caller.
         */
        public static class ComponentInfo {
            private String componentID = "";
            private String componentName = "";
            private String componentURL = "";
            private String componentSize = "";

            public String getComponentID() {
                return componentID;
            }

            public void setComponentID(String componentID) {
                this.componentID = componentID;
            }

            public String getComponentName() {
                return componentName;
            }

            public void setComponentName(String componentName) {
                this.componentName = componentName;
            }

            public String getComponentURL() {
                return componentURL;
            }

            public void setComponentURL(String componentURL) {
                this.componentURL = componentURL;
            }

            public String getComponentSize() {
                return componentSize;
            }

            public void setComponentSize(String componentSize) {
                this.componentSize = componentSize;
            }
        }

        /**
         * Component categories: a type with two subtypes, then a primary category with three
         * levels of subcategory, seven fields that the event's Category only partly shares.
         */
        public static class Category {
            private String componentType = "";
            private String componentSubType1 = "";
            private String componentSubType2 = "";
            private String primaryCategory = "";
            private String subCategory1 = "";
            private String subCategory2 = "";
            private String subCategory3 = "";

            public String getComponentType() {
                return componentType;
            }

            public void setComponentType(String componentType) {
                this.componentType = componentType;
            }

            public String getComponentSubType1() {
                return componentSubType1;
            }

            public void setComponentSubType1(String componentSubType1) {
                this.componentSubType1 = componentSubType1;
            }

            public String getComponentSubType2() {
                return componentSubType2;
            }

            public void setComponentSubType2(String componentSubType2) {
                this.componentSubType2 = componentSubType2;
            }

            public String getPrimaryCategory() {
                return primaryCategory;
            }

            public void setPrimaryCategory(String primaryCategory) {
                this.primaryCategory = primaryCategory;
            }

            public String getSubCategory1() {
                return subCategory1;
            }

            public void setSubCategory1(String subCategory1) {
                this.subCategory1 = subCategory1;
            }

            public String getSubCategory2() {
                return subCategory2;
            }

            public void setSubCategory2(String subCategory2) {
                this.subCategory2 = subCategory2;
            }

            public String getSubCategory3() {
                return subCategory3;
            }

            public void setSubCategory3(String subCategory3) {
                this.subCategory3 = subCategory3;
            }
        }
    }

    /**
     * Event side: what happened, in EventInfo, and how it is classed, in a Category type separate
     * from the component's.
     */
    public static class TrackingEvent {
        /**
         * Built with the event, like the component branch, so both getters return objects ready to
         * fill.
         */
        private EventInfo eventInfo = new EventInfo();
        private Category category = new Category();

        public EventInfo getEventInfo() {
            return eventInfo;
        }

        /**
         * Replaces the event details branch; passing null here makes getEventInfo return null.
         */
        public void setEventInfo(EventInfo eventInfo) {
            this.eventInfo = eventInfo;
        }

        public Category getCategory() {
            return category;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        /**
         * Details of the event; its componentID and componentName are fields of their own, so
         * setting them on ComponentInfo does not fill them here, and the two may differ.
         */
        public static class EventInfo {
            private String eventName = "";
            private String eventAction = "";
            private String eventPosition = "";
            private String eventValue = "";
            /**
             * Kept as a string, not a boolean, so its text form is whatever the caller sets.
             */
            private String eventNonInteractive = "";
            private String type = "";
            /**
             * A string with no format imposed here; the caller decides how the time is written.
             */
            private String timeStamp = "";
            private String componentID = "";
            private String componentName = "";

            public String getEventName() {
                return eventName;
            }

            public void setEventName(String eventName) {
                this.eventName = eventName;
            }

            public String getEventAction() {
                return eventAction;
            }

            public void setEventAction(String eventAction) {
                this.eventAction = eventAction;
            }

            public String getEventPosition() {
                return eventPosition;
            }

            public void setEventPosition(String eventPosition) {
                this.eventPosition = eventPosition;
            }

            public String getEventValue() {
                return eventValue;
            }

            public void setEventValue(String eventValue) {
                this.eventValue = eventValue;
            }

            public String getEventNonInteractive() {
                return eventNonInteractive;
            }

            public void setEventNonInteractive(String eventNonInteractive) {
                this.eventNonInteractive = eventNonInteractive;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTimeStamp() {
                return timeStamp;
            }

            public void setTimeStamp(String timeStamp) {
                this.timeStamp = timeStamp;
            }

            public String getComponentID() {
                return componentID;
            }

            public void setComponentID(String componentID) {
                this.componentID = componentID;
            }

            public String getComponentName() {
                return componentName;
            }

            public void setComponentName(String componentName) {
                this.componentName = componentName;
            }
        }

        /**
         * Event categories: only the four category fields, without the componentType and subtype
         * fields of the component's Category; the two share a simple name, so code outside needs
         * the qualified TrackingEvent.Category or TrackingComponent.Category.
         */
        public static class Category {
            private String primaryCategory = "";
            private String subCategory1 = "";
            private String subCategory2 = "";
            private String subCategory3 = "";

            public String getPrimaryCategory() {
                return primaryCategory;
            }

            public void setPrimaryCategory(String primaryCategory) {
                this.primaryCategory = primaryCategory;
            }

            public String getSubCategory1() {
                return subCategory1;
            }

            public void setSubCategory1(String subCategory1) {
                this.subCategory1 = subCategory1;
            }

            public String getSubCategory2() {
                return subCategory2;
            }

            public void setSubCategory2(String subCategory2) {
                this.subCategory2 = subCategory2;
            }

            public String getSubCategory3() {
                return subCategory3;
            }

            public void setSubCategory3(String subCategory3) {
                this.subCategory3 = subCategory3;
            }
        }
    }
}
