// Stands in for the maker's SDK response processor (com.yz.rest.RequestProcessor).
package com.yz.rest;

public class RequestProcessor {
}
