/*
 * Holds one page of results together with the total row count and the paging parameters. A
 * pageSize of 0 marks the list as unpaged, and getMaxPage then reports a single page.
 */
package com.fendetra.util;

import java.util.List;

public class PagedList {
    public List list;
    public int pageNo;
    public int pageSize;
    public int count;

    public PagedList(List list, int count, int pageNo, int pageSize) {
        this.list = list;
        this.count = count;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    /**
     * Wraps a whole list as unpaged: count is the list size, the page number is 1 and the page
     * size is 0.
     */
    public PagedList(List list) {
        this.list = list;
        this.count = list.size();
        this.pageNo = 1;
        this.pageSize = 0;
    }

    public List getList() {
        return list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCount() {
        return count;
    }

    public int getMaxPage() {
        if (pageSize != 0) {
            // Ceiling division: 25 rows at 10 per page gives 2+1 = 3 pages, 20 rows gives 2, and 0
            // rows gives 0.
            return (count % pageSize == 0) ? (count / pageSize) : ((count / pageSize) + 1);
        } else {
            return 1;
        }
    }

    public boolean isPaged() {
        if (pageSize != 0) {
            return true;
        } else {
            return false;
        }
    }

    public String toString() {
        return new StringBuffer("{ List: ")
                .append(list)
                .append(", PageNo: ")
                .append(pageNo)
                .append(", PageSize: ")
                .append(pageSize)
                .append(", TotalCount: ")
                .append(count)
                .append(" }")
                .toString();
    }
}
