/*
 * Pairs a CampaignData with an account object, both stored as given and returned unchanged;
 * equality is identity, since no equals is defined.
 */
package data;

/** Campaign data handed to in-app listeners, with the account it belongs to. */
public final class InAppData {
    private final CampaignData campaignData;
    private final Object accountMeta;

    public InAppData(CampaignData campaignData, Object accountMeta) {
        this.campaignData = campaignData;
        this.accountMeta = accountMeta;
    }

    public final CampaignData getCampaignData() {
        return campaignData;
    }

    public final Object getAccountMeta() {
        return accountMeta;
    }

    /**
     * Nests CampaignData's own toString, so the whole campaign prints inline.
     */
    @Override
    public String toString() {
        return "InAppData(campaignData=" + campaignData + ", accountMeta=" + accountMeta + ")";
    }
}
