package com.prirevan.gooddriver.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BeanCopier {

    /**
     * A deep copy made by serializing the bean and reading it back; null for null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T copy(T bean) {
        if (bean == null)
            return null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bean);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (T) in.readObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot copy " + bean.getClass().getName(), e);
        }
    }
}
