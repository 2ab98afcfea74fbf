// Stands in for the maker's JSON converter type (ym.android.json.JsonConverter).
package ym.android.json;

public interface JsonConverter {
}
