/*
 * Declares the HTTP calls as annotated interface methods. Each returns a Call whose body is read
 * as a String, except one overload that returns the raw ResponseBody. GET calls take a full URL, a
 * header list, a tag and a needReturn flag, and one also takes a query map with encoded set to
 * true. POST calls send either form fields through a field map or a RequestBody, and one adds the
 * needReturn flag.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import jaldalix.common.host.Body;
import jaldalix.common.host.Call;
import jaldalix.common.host.FieldMap;
import jaldalix.common.host.Flag;
import jaldalix.common.host.FormUrlEncoded;
import jaldalix.common.host.Get;
import jaldalix.common.host.Header;
import jaldalix.common.host.Headers;
import jaldalix.common.host.Post;
import jaldalix.common.host.QueryMap;
import jaldalix.common.host.RequestBody;
import jaldalix.common.host.ResponseBody;
import jaldalix.common.host.Tag;
import jaldalix.common.host.Url;

import java.util.List;
import java.util.Map;

public interface TTHttpApi {

    @Get
    Call<String> get(@Flag boolean needReturn,
                     @Url String url,
                     @Headers List<Header> headers,
                     @Tag Object tag);

    @Get
    Call<String> get(@Flag boolean needReturn,
                     @Url String url,
                     @QueryMap(encoded = true) Map<String, String> params,
                     @Headers List<Header> headers,
                     @Tag Object tag);

    @Post
    @FormUrlEncoded
    Call<String> doPost(@Url String url,
                        @Headers List<Header> headers,
                        @FieldMap Map<String, String> params);

    @Post
    Call<String> doPost(@Url String url,
                        @Headers List<Header> headers,
                        @Body RequestBody body,
                        @Flag boolean needReturn);

    @Post
    Call<String> doPost(@Url String url,
                        @Headers List<Header> headers,
                        @Body RequestBody body);

    /**
     * Differs from the previous overload only by parameter order (RequestBody before headers),
     * which is what lets both share the name doPost. This one yields the raw ResponseBody instead
     * of a String.
     */
    @Post
    Call<ResponseBody> doPost(@Url String url,
                              @Body RequestBody body,
                              @Headers List<Header> headers);
}
