/*
 * Binds a placement id and a presentation id at construction, then returns
 * PLYPresentationManager.matchPresentation for each presentation it receives.
 */
package io.fenteno.managers;

import io.fenteno.models.PLYInternalPresentation;

import kotlin.jvm.functions.Function1;

public final class PresentationMatchMapper implements Function1 {
    public final String placementId;
    public final String presentationId;

    public PresentationMatchMapper(String placementId, String presentationId) {
        this.placementId = placementId;
        this.presentationId = presentationId;
    }

    /**
     * Both ids are passed in constructor order, before the presentation. A
     * non-PLYInternalPresentation argument throws ClassCastException.
     */
    @Override
    public final Object invoke(Object presentation) {
        return PLYPresentationManager.matchPresentation(this.placementId, this.presentationId, (PLYInternalPresentation) presentation);
    }
}
