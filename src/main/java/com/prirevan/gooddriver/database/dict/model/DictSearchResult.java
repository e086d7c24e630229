/*
 * Holds one search response from the dictionary: keyword, source, title, extra info, a result
 * count and the matching items. When the result lists the cities of one province, the same object
 * also carries that province's id, name, short name, code and initial. count is set on its own and
 * is not derived from the size of items.
 */
package com.prirevan.gooddriver.database.dict.model;

import java.util.ArrayList;

public class DictSearchResult
{

    private int count = 0;
    /**
     * The searched word, stored as given with no trimming or case change.
     */
    private String keyword = null;
    private String source = null;
    private String extraInfo = null;
    private String title = null;
    /**
     * Null until setItems runs. getItems hands back this same list, so a caller that modifies it
     * modifies this result.
     */
    private ArrayList<DictItem> items = null;

    public ArrayList<DictItem> getItems()
    {
        return items;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setItems(ArrayList<DictItem> items)
    {
        this.items = items;
    }

    public String getTitle()
    {
        return title;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public int getCount()
    {
        return count;
    }

    public void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    public String getSource()
    {
        return source;
    }

    /**
     * Province fields when the result lists the cities of one province (items are the cities).
     */
    private int id = 0;
    private String name = null;
    private String shortName = null;
    private String code = null;
    private String initial = null;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getShortName()
    {
        return shortName;
    }

    public void setShortName(String shortName)
    {
        this.shortName = shortName;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getInitial()
    {
        return initial;
    }

    public void setInitial(String initial)
    {
        this.initial = initial;
    }
}
