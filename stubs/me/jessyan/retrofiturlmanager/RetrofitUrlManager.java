// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager), not served: an OkHttp interceptor that sends
// each request carrying a "Domain-Name: <name>" header to the URL that putDomain mapped to that name (scheme,
// host, port and any path before the request's own), and drops the header.
package me.jessyan.retrofiturlmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {
    private static final String DOMAIN_NAME = "Domain-Name";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private final Interceptor interceptor = chain -> chain.proceed(processRequest(chain.request()));

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    public void putDomain(String domainName, String domainUrl) {
        domains.put(domainName, HttpUrl.get(domainUrl));
    }

    private Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domain = domains.get(domainName);
        if (domain == null) {
            return builder.build();
        }
        HttpUrl url = request.url();
        String prefix = domain.encodedPath();
        HttpUrl.Builder urlBuilder = url.newBuilder().scheme(domain.scheme()).host(domain.host()).port(domain.port());
        if (!prefix.equals("/")) {
            urlBuilder.encodedPath(prefix.substring(0, prefix.length() - (prefix.endsWith("/") ? 1 : 0)) + url.encodedPath());
        }
        return builder.url(urlBuilder.build()).build();
    }
}
