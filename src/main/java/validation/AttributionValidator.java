package validation;

import campaign.Attribution;

/**
 * Decides whether an Attribution says anything: empty means no UTM value and no extra key is set.
 * The raw link alone does not count, since every link has one.
 */
public final class AttributionValidator {
    public boolean isEmpty(Attribution attribution) {
        if (attribution == null) {
            return true;
        }
        return blank(attribution.getSource()) && blank(attribution.getMedium())
                && blank(attribution.getCampaign()) && blank(attribution.getId())
                && blank(attribution.getContent()) && blank(attribution.getTerm())
                && attribution.getExtras().isEmpty();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
