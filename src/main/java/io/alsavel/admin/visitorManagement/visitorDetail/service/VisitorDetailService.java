package io.alsavel.admin.visitorManagement.visitorDetail.service;

import app.visitor.model2.VisitorDetailModel;

import dx.b_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import org.jetbrains.annotations.NotNull;

public interface VisitorDetailService {
    enum Error{
        NoVisitorDetail,
        NoResponse,
        NoInternet
    }
    /**
     * The annotation is dx.b_2 and the return type is bx.b_2. They share a simple name, so the
     * return type stays fully qualified. shouldCancel is a primitive, so it always carries true or
     * false.
     */
    @b_2("v1/customer/{customer-uuid}/{visitor-route}/{visitor-uuid}")
    @NotNull
    bx.b_2<VisitorDetailModel> getVisitorDetail(@i_2("Authorization")@NotNull String token,
                                                 @s_2("customer-uuid") @NotNull String customerUuid,
                                                 @s_2(value = "visitor-route",encoded = true) @NotNull String routeName,
                                                 @s_2("visitor-uuid") @NotNull String visitorUuid,
                                                 @t_2("location_uuid") @NotNull String locationUuid,
                                                 @t_2("should_cancel_invites") boolean shouldCancel);
}
