/*
 * Maps page IDs to page location strings through typed wrappers; putPage returns the previous
 * location.
 */
package com.fendetra.web;

import java.util.HashMap;

/**
 * 규칙의 일관성을 위함
 */
public class PageMap extends HashMap {
    public String getPage(String pageId) { return (String)get(pageId); }
    public String putPage(String pageId, String pageLocation) { return (String)put(pageId, pageLocation); }
}
