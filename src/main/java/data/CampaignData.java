/*
 * Holds three values: the constructor stores them unchecked and the getters return them unchanged.
 * It defines no equals or hashCode, so two instances with the same values are still unequal.
 */
package data;

/** Id, name and context of an in-app campaign. */
public final class CampaignData {
    private final String campaignId;
    private final String campaignName;
    /**
     * Typed as Object, so any value or null is kept and printed through its own toString.
     */
    private final Object campaignContext;

    public CampaignData(String campaignId, String campaignName, Object campaignContext) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.campaignContext = campaignContext;
    }

    public final String getCampaignId() {
        return campaignId;
    }

    public final String getCampaignName() {
        return campaignName;
    }

    public final Object getCampaignContext() {
        return campaignContext;
    }

    /**
     * Null fields print as the word null, for example campaignId=null.
     */
    @Override
    public String toString() {
        return "CampaignData(campaignId=" + campaignId + ", campaignName=" + campaignName
                + ", campaignContext=" + campaignContext + ")";
    }
}
