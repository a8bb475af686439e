/*
 * Pairs each presentation with a placement id fixed at construction, and returns
 * PLYPresentationManager.matchPlacement of the two.
 */
package io.fenteno.managers;

import io.fenteno.models.PLYInternalPresentation;

import kotlin.jvm.functions.Function1;

public final class PresentationByPlacementMapper implements Function1 {
    public final String placementId;

    public PresentationByPlacementMapper(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The placement id goes first and the presentation second. The argument must be a
     * PLYInternalPresentation or null, or the cast throws.
     */
    @Override
    public final Object invoke(Object presentation) {
        return PLYPresentationManager.matchPlacement(this.placementId, (PLYInternalPresentation) presentation);
    }
}
