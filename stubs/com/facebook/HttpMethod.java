// Stand-in for the Facebook SDK's HttpMethod (the two the game uses).
package com.facebook;

public enum HttpMethod {
    GET,
    POST
}
