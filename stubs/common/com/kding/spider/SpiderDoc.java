// Stand-in for com.kding.spider, which is not served: the document the spider fetched.
package com.kding.spider;

public class SpiderDoc {
    public final String content;

    public SpiderDoc(String content) {
        this.content = content;
    }
}
