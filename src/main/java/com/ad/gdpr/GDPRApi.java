/*
 * Retrofit endpoint that fetches GDPRParams from a caller-supplied encoded path, with language and
 * company_id as query parameters.
 */
package com.ad.gdpr;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GDPRApi {
    @GET("{path}")
    Observable<GDPRParams> getData(
            @Path(value = "path", encoded = true) String path,
            @Query("language") String language,
            @Query("company_id") Integer companyId
    );
}
