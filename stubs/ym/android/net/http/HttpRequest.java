// Stands in for the maker's HTTP request type (ym.android.net.http.HttpRequest).
package ym.android.net.http;

public class HttpRequest {
}
