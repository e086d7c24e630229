package com.prirevan.gooddriver.f.d.c;

import com.prirevan.gooddriver.components.a.b;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.task.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * A trouble code definition of the dictionary: the vehicles it applies to, its system, Chinese
 * and English definitions, background and severity.
 */
public class d extends DictionaryData {

    public d(DictionaryData data) {
        setType(data.getType());
        setExplain(data.getExplain());
        setSource(data.getSource());
        setPinyin(data.getPinyin());
        setCategory(data.getCategory());
        setWord(data.getWord());
        setPriority(data.getPriority());
    }

    public static List<d> of(List<DictionaryData> list) {
        if (list == null) return null;
        List<d> result = new ArrayList<>();
        for (DictionaryData data : list) result.add(new d(data));
        return result;
    }

    /**
     * The definitions of the code for the vehicle brand. Null while they are being loaded for the
     * first time; then pass a callback to the three-argument form.
     */
    public static List<d> a(String code, String brand) {
        return of(DictionaryData.load(code, brand));
    }

    /** Tells the callback (with a List of d) once the definitions being loaded are in. */
    public static boolean a(String code, String brand, final b<?> callback) {
        return DictionaryData.register(code, brand, new Callback<List<DictionaryData>>() {
            @Override
            public void callback(List<DictionaryData> result) {
                callback.onCallback(of(result));
            }
        });
    }

    /** The Chinese definition. */
    public String b() {
        return getExplain();
    }

    /** The English definition. */
    public String c() {
        return getSource();
    }

    /** The system the code belongs to. */
    public String d() {
        return getPinyin();
    }

    /** Background knowledge. */
    public String e() {
        return getCategory();
    }

    /** The vehicles it applies to. */
    public String f() {
        return getWord();
    }

    /** The severity (-1 when unknown). */
    public int g() {
        return getPriority();
    }
}
