/*
 * Mutable holder for one record's text fields, tags and flags. reset() restores the defaults, and
 * isActive() tests whether the record is still in that default state.
 */
package app.model2;

import android.text.TextUtils;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionState {
	@Nullable
	public String blockReason;
	@Nullable
	public String code;
	@Nullable
	public String email;
	@NotNull
	public boolean[] flags = new boolean[0];
	@Nullable
	public String note;
	@Nullable
	public String region;
	@Nullable
	public String status = "Active";
	@Nullable
	public String subtitle;
	@NotNull
	public ArrayList<String> tags = new ArrayList<>();
	@Nullable
	public String title;

	/**
	 * Replaces tags and flags with new empty instances rather than clearing them, so a caller
	 * holding the old list or array keeps its contents.
	 */
	public final void reset() {
		this.title = null;
		this.subtitle = null;
		this.tags = new ArrayList<>();
		this.code = null;
		this.email = null;
		this.status = "Active";
		this.region = null;
		this.flags = new boolean[0];
		this.blockReason = null;
		this.note = null;
	}

	public final boolean isActive() {
		// True only when title, subtitle, email and blockReason are null or empty and status
		// equals "Active", ignoring case. Example: right after reset() it returns true, and any
		// non-empty email makes it false.
		return TextUtils.isEmpty(this.title) && TextUtils.isEmpty(this.subtitle) && TextUtils.isEmpty(this.email) && StringsKt.equals(this.status, "Active", true) && TextUtils.isEmpty(this.blockReason);
	}
}
