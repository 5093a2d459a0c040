/*
 * Holds the values one ad request needs: the context, an optional code id, the ad info and
 * placement, optional items, close-button and display-mode choices, and an on/off flag with an
 * optional set of allowed type numbers. All fields are final and set once in the constructor.
 * isTypeAllowed combines enabled with allowedTypes to decide whether a given type may be used.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.util.List;
import java.util.Set;

public class AdRequestConfig {
    @NonNull
    public final AdHolder.AdInfo adInfo;

    @NonNull
    public final Context context;

    @Nullable
    public final String codeId;

    @NonNull
    public final AdSettings.AdPlacement adSpec;

    @Nullable
    public final List<AdSettings.AdItem> adItems;

    public final boolean showCloseButton;

    public final AdSettings.AdMode displayMode;

    public final boolean enabled;

    /**
     * Null means no type restriction. The set is stored as passed, so later changes the caller
     * makes to it are seen here.
     */
    private final Set<Integer> allowedTypes;
    

    /**
     * The annotation limits this constructor to the library group. Arguments marked nullable may
     * be null; the others are not checked here.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public AdRequestConfig(@NonNull Context context, @Nullable String codeId,
            @NonNull AdHolder.AdInfo adInfo, @NonNull AdSettings.AdPlacement spec, @Nullable List<AdSettings.AdItem> items,
            boolean showCloseButton, AdSettings.AdMode displayMode, boolean enabled, @Nullable Set<Integer> allTypes) {
        this.adInfo = adInfo;
        this.context = context;
        this.codeId = codeId;
        this.adSpec = spec;
        this.adItems = items;
        this.showCloseButton = showCloseButton;
        this.displayMode = displayMode;
        this.enabled = enabled;
        this.allowedTypes = allTypes;
    }

    public boolean isTypeAllowed(int type) {
        // False whenever enabled is false. Otherwise a null set admits every type, and a set admits
        // only the types it contains.
        return enabled && (allowedTypes == null || allowedTypes.contains(type));
    }
}
