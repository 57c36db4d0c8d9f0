/*
 * Resolves a picture URL to the address the request finally reached. It fetches the URL once with
 * the token and returns the URL of OkHttp's final request, which reflects any redirects that were
 * followed.
 */
package hik.business.bbg.pcphone.api;

import hik.business.bbg.publicbiz.model.BaseRemoteSource;

import io.reactivex.Single;

@BaseRemoteSource.SourceConfig(module = "cpcs", path = "cpcsweb")
public class FileUrlService extends BaseRemoteSource<FileUrlApi> {

    public Single<String> resolvePicUrl(final String url) {
        return queryCore().map(fileUrlApi -> resolveUrl(url, fileUrlApi));
    }

    private String resolveUrl(String url, FileUrlApi fileUrlApi) throws Exception {
        // execute() is synchronous, so it blocks whichever thread subscribes until the response
        // arrives.
        return fileUrlApi.fetchRaw(url, getToken()).execute().raw().request().url().toString();
    }
}
