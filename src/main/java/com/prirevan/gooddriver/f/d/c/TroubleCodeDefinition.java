package com.prirevan.gooddriver.f.d.c;

import com.prirevan.gooddriver.components.a.ObjectCallback;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.task.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * A trouble code definition of the dictionary: the vehicles it applies to, its system, Chinese
 * and English definitions, background and severity.
 */
public class TroubleCodeDefinition extends DictionaryData {

    public TroubleCodeDefinition(DictionaryData data) {
        setType(data.getType());
        setExplain(data.getExplain());
        setSource(data.getSource());
        setPinyin(data.getPinyin());
        setCategory(data.getCategory());
        setWord(data.getWord());
        setPriority(data.getPriority());
    }

    public static List<TroubleCodeDefinition> of(List<DictionaryData> list) {
        if (list == null) return null;
        List<TroubleCodeDefinition> result = new ArrayList<>();
        for (DictionaryData data : list) result.add(new TroubleCodeDefinition(data));
        return result;
    }

    /**
     * The definitions of the code for the vehicle brand. Null while they are being loaded for the
     * first time; then pass a callback to the three-argument form.
     */
    public static List<TroubleCodeDefinition> getDefinitions(String code, String brand) {
        return of(DictionaryData.load(code, brand));
    }

    /** Tells the callback (with a List of d) once the definitions being loaded are in. */
    public static boolean addLoadCallback(String code, String brand, final ObjectCallback<?> callback) {
        return DictionaryData.register(code, brand, new Callback<List<DictionaryData>>() {
            @Override
            public void callback(List<DictionaryData> result) {
                callback.onCallback(of(result));
            }
        });
    }

    /** The Chinese definition. */
    public String getChineseDefinition() {
        return getExplain();
    }

    /** The English definition. */
    public String getEnglishDefinition() {
        return getSource();
    }

    /** The system the code belongs to. */
    public String getSystemName() {
        return getPinyin();
    }

    /** Background knowledge. */
    public String getBackground() {
        return getCategory();
    }

    /** The vehicles it applies to. */
    public String getApplicableVehicles() {
        return getWord();
    }

    /** The severity (-1 when unknown). */
    public int getSeverity() {
        return getPriority();
    }
}
