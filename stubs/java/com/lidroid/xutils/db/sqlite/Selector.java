// Stand-in for the xUtils library class Selector, written for this app.
package com.lidroid.xutils.db.sqlite;

/**
 * A query for DbUtils.findAll / findFirst: all rows of one entity class, in the given order.
 */
public class Selector {

    private final Class<?> entityType;
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Adds a sort column; the name is quoted as an identifier. */
    public Selector orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append('"').append(columnName.replace("\"", "\"\"")).append('"');
        orderBy.append(desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The ORDER BY clause without the keywords, or null for no order. */
    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }
}
