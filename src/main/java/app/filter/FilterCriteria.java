/*
 * Mutable bag of public search and filter settings that callers set directly. reset() returns
 * every field to its initial value, and isEmpty() reports whether no filter that it checks is
 * active.
 */
package app.filter;

import android.text.TextUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilterCriteria {
    @Nullable
    public String locationFilter;
    @Nullable
    public String dateFilter;
    @NotNull
    public ArrayList<String> excludedTags = new ArrayList<>();
    @Nullable
    public String deviceFilter;
    @Nullable
    public String ownerFilter;
    @Nullable
    public String nameFilter;
    @NotNull
    public String query = "";
    @Nullable
    public String statusFilter;
    @Nullable
    public String typeFilter;
    @NotNull
    public boolean[] flags = new boolean[0];
    @NotNull
    public ArrayList<String> tags = new ArrayList<>();
    @NotNull
    public String sort = "";
    @Nullable
    public String sourceFilter;

    /**
     * Lists and the array are replaced with new instances rather than cleared, so any reference
     * held elsewhere keeps the old contents.
     */
    public final void reset() {
        this.flags = new boolean[0];
        this.tags = new ArrayList<>();
        this.query = "";
        this.deviceFilter = null;
        this.nameFilter = null;
        this.locationFilter = null;
        this.dateFilter = null;
        this.statusFilter = null;
        this.ownerFilter = null;
        this.typeFilter = null;
        this.sourceFilter = null;
        this.excludedTags = new ArrayList<>();
        this.sort = "";
    }

    /**
     * deviceFilter and statusFilter count as set whenever they are non-null, so statusFilter = ""
     * makes this return false. Name, location, date and owner use TextUtils.isEmpty, so "" counts
     * as unset for them. typeFilter and sourceFilter are not checked at all.
     */
    public final boolean isEmpty() {
        boolean flagsEmpty = this.flags.length == 0;
        boolean tagsEmpty = this.tags.isEmpty();
        boolean queryBlank = TextUtils.isEmpty(this.query);
        boolean deviceNull = this.deviceFilter == null;
        boolean nameBlank = TextUtils.isEmpty(this.nameFilter);
        boolean locationBlank = TextUtils.isEmpty(this.locationFilter);
        boolean dateBlank = TextUtils.isEmpty(this.dateFilter);
        boolean statusNull = this.statusFilter == null;
        boolean ownerBlank = TextUtils.isEmpty(this.ownerFilter);
        return flagsEmpty && tagsEmpty && queryBlank && deviceNull && nameBlank && locationBlank && dateBlank && statusNull && ownerBlank && this.excludedTags.isEmpty() && TextUtils.isEmpty(this.sort);
    }
}
