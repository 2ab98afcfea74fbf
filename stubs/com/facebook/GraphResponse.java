// Stand-in for the Facebook SDK's com.facebook.GraphResponse: a Graph answer (never one with data here).
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
