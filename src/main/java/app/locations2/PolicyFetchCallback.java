/*
 * Handles the result of a custom-role request made while loading locations. It stores the user's
 * property policy in PolicyManager and then passes the location list on to the listener. Failures
 * and empty role lists store a null policy for the user.
 */
package app.locations2;

import io.alsavel.core.policy.PolicyManager;
import io.alsavel.core.user.model.UserInfo;
import io.alsavel.core.utils.LoadListener;

import java.util.List;

import app.error.ErrorResponseModel;
import model.customrole.NorriRoModel;
import model.customrole.CustomRoleResponseModel;
import app.api3.NetworkManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every outcome except a 401 status ends with listener.onLocationsLoaded receiving the original list
 */
public final class PolicyFetchCallback implements LoadListener<CustomRoleResponseModel> {

	public final LocationSyncer presenter;
	public final UserInfo user;
	public final List list;
	public final LocationSyncer.LocationCallback listener;

	public PolicyFetchCallback(LocationSyncer presenter, UserInfo user2, List list, LocationSyncer.LocationCallback listener) {
		this.presenter = presenter;
		this.user = user2;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public final void onStatus(@NotNull ErrorResponseModel errorResponse, int statusCode) {
		LocationSyncer presenter = this.presenter;

		// A 401 goes only to NetworkManager, and listener.onLocationsLoaded is not called
		if (statusCode == 401) {
			// NetworkManager gets the presenter's context to handle the unauthorized response.
			NetworkManager.handleHttpError(statusCode, presenter.getContext());
		} else {
			presenter.getClass();
			// Any other error status clears the user's stored policy by passing null.
			PolicyManager.INSTANCE.storePropertyPolicy(this.user, null);
			this.listener.onLocationsLoaded(this.list);
		}
	}

	@Override
	public final void onError2(@Nullable Throwable t) {
		// A failure with no status is treated like a non-401 error status.
		LocationSyncer presenter = this.presenter;
		presenter.getClass();
		PolicyManager.INSTANCE.storePropertyPolicy(this.user, null);
		this.listener.onLocationsLoaded(this.list);
	}

	@Override
	public final void onSuccess(CustomRoleResponseModel res) {
		List<NorriRoModel> roles = res.getCustomRoleList();

		LocationSyncer presenter = this.presenter;
		List list = this.list;
		UserInfo user2 = this.user;
		LocationSyncer.LocationCallback listener = this.listener;

		// A null role list and an empty one both fall through to the null-policy branch, so only a
		// list with at least one role is stored.
		if (roles != null && !res.getCustomRoleList().isEmpty()) {
			roles = res.getCustomRoleList();
			presenter.getClass();
			PolicyManager.INSTANCE.storePropertyPolicy(user2, roles);
			listener.onLocationsLoaded(list);
		} else {
			presenter.getClass();
			PolicyManager.INSTANCE.storePropertyPolicy(user2, null);
			listener.onLocationsLoaded(list);
		}
	}

}
