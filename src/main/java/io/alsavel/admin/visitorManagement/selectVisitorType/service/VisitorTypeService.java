/*
 * Describes the Retrofit call that lists the visitor types of one location page by page, along
 * with the enums that supply its sort arguments. It follows the same pattern as
 * SelectTenantService but has no name filter.
 */
package io.alsavel.admin.visitorManagement.selectVisitorType.service;

import visitor.type.SelectVisitorTypeResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.jetbrains.annotations.NotNull;

public interface VisitorTypeService {

    enum Order{
        ASC,
        DESC
    }

    /**
     * NAME maps to the key "name". Use getKey for that lowercase text, since name() gives "NAME".
     */
    enum OrderBy{
        NAME("name");

        @NotNull
        private final String key;
        OrderBy(String key) {
            this.key = key;
        }

        @NotNull
        public final String getKey() {
            return key;
        }
    }
    enum Error{
        NoVisitorType,
        NoResponse,
        NoInternet
    }

    @GET("v1/location/{location-uuid}/visitor_type/select")
    @NotNull
    Call<SelectVisitorTypeResponse> selectVisitorTypes(@Header("Authorization")@NotNull String token,
                                                          @Path("location-uuid") @NotNull String locationUUID,
                                                          @Query("page") @NotNull String page,
                                                          @Query("page_size")@NotNull String page_size,
                                                          @Query("order_by")@NotNull String order_by,
                                                          @Query("order") @NotNull String order);
}
