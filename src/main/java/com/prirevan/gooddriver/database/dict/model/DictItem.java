/*
 * Holds one dictionary entry as a plain serializable bean: a code, name, description and several
 * integer counters and positions, plus a block of city fields used when the entry is a city in the
 * violation-query dictionary. The getters and setters only read and write the fields. The one
 * piece of logic is equality and hashing, both keyed on code alone, so items that share a code but
 * differ in any other field count as the same item in sets and maps.
 */
package com.prirevan.gooddriver.database.dict.model;

import java.io.Serializable;

public class DictItem implements Serializable
{

    /**
     * id
     */
    private int id = 0;
    private int rank = 0;
    /**
     * code is the item's whole identity for equals and hashCode, so changing it while the item is
     * in a HashSet or is a HashMap key means that collection can no longer find it.
     */
    private String code = null;
    private String desc = null;
    private String name = null;
    private int count = 0;
    private int total = 0;
    private int position = 0;
    private int index = 0;
    private int flag = 0;
    private int level = 0;

    public String getName()
    {
        return name;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getRank()
    {
        return rank;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public int getIndex()
    {
        return index;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public String getCode()
    {
        return code;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public int getCount()
    {
        return count;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Compares code strings only. A null or non-DictItem argument gives false, and so does an
     * argument whose code is null, even when this item's code is null too. For example, two items
     * with code "A1" but names "x" and "y" are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof DictItem))
        {
            return false;
        }
        DictItem item = (DictItem) o;
        if (item.getCode() != null)
        {
            return item.getCode().equals(code);
        } else
        {
            return false;
        }
    }

    /**
     * Built from code alone to match equals, so equal items hash alike; a null code hashes to 0.
     */
    @Override
    public int hashCode()
    {
        return code == null ? 0 : code.hashCode();
    }

    public int getTotal()
    {
        return total;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    /**
     * City fields of the violation-query dictionary: the province, the short plate prefix, and
     * whether (flag) and how many characters (No) of the engine number, the VIN (class A) and the
     * registration number the city's query needs.
     */
    private int provinceId = 0;
    private String abbr = null;
    private int engine = 0;
    private int engineNo = 0;
    private int classA = 0;
    private int classANo = 0;
    private int regist = 0;
    private int registNo = 0;

    public int getProvinceId()
    {
        return provinceId;
    }

    public void setProvinceId(int provinceId)
    {
        this.provinceId = provinceId;
    }

    public String getAbbr()
    {
        return abbr;
    }

    public void setAbbr(String abbr)
    {
        this.abbr = abbr;
    }

    public int getEngine()
    {
        return engine;
    }

    public void setEngine(int engine)
    {
        this.engine = engine;
    }

    public int getEngineNo()
    {
        return engineNo;
    }

    public void setEngineNo(int engineNo)
    {
        this.engineNo = engineNo;
    }

    public int getClassA()
    {
        return classA;
    }

    public void setClassA(int classA)
    {
        this.classA = classA;
    }

    public int getClassANo()
    {
        return classANo;
    }

    public void setClassANo(int classANo)
    {
        this.classANo = classANo;
    }

    public int getRegist()
    {
        return regist;
    }

    public void setRegist(int regist)
    {
        this.regist = regist;
    }

    public int getRegistNo()
    {
        return registNo;
    }

    public void setRegistNo(int registNo)
    {
        this.registNo = registNo;
    }
}
