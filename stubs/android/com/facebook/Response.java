// Facebook SDK 3 stand-in (sign-in service): the answer to a Graph API request.
package com.facebook;

public class Response {
}
