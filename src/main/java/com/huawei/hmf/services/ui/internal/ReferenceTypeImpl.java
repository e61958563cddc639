/*
 * Passes an object across Parcel boundaries by reference. create registers the object in the
 * process-wide ObjectPool and keeps the returned id, and only that id is written to or read from a
 * Parcel. get resolves the value from the pool by id when it is not already held, and free removes
 * the pool entry.
 */
package com.huawei.hmf.services.ui.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hmf.services.ui.ref.ReferenceType;

/**
 * 保存在对象池中的对象引用,跨Parcel传递时只传递id,使用完毕后需调用free方法释放
 *
 * @param <T> T
 */
public class ReferenceTypeImpl<T> implements ReferenceType<T>, Parcelable {
    /**
     * 对象池中的id
     */
    private Long id;

    /**
     * 引用的对象
     */
    private transient T value;

    /**
     * 默认构造方法
     */
    public ReferenceTypeImpl() {
        super();
    }

    public static final Parcelable.Creator<ReferenceTypeImpl> CREATOR = new Parcelable.Creator<ReferenceTypeImpl>() {
        @Override
        public ReferenceTypeImpl createFromParcel(Parcel source) {
            return new ReferenceTypeImpl(source);
        }

        @Override
        public ReferenceTypeImpl[] newArray(int size) {
            return new ReferenceTypeImpl[size];
        }
    };

    /**
     * 构造方法
     *
     * @param id
     *          id
     * @param value
     *          对象值
     */
    protected ReferenceTypeImpl(Long id, T value){
        this.id = id;
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) {
            // After unparcelling only the id is known, so the first get looks the object up in the
            // pool and caches it. A null result is looked up again on the next call.
            value = (T)ObjectPool.getInstance().get(id);
        }
        return value;
    }

    /**
     * 生成ReferenceType
     *
     * @param object
     *          数据对象
     * @param <T> T
     * @return ReferenceTypeImpl
     */
    public static <T> ReferenceTypeImpl<T> create(T object){
        Long id = ObjectPool.getInstance().add(object);
        return new ReferenceTypeImpl<T>(id, object);
    }

    @Override
    public void free(){
        ObjectPool.getInstance().remove(id);
    }

    /**
     * 从Parcel构造
     *
     * @param source
     *          source
     */
    protected ReferenceTypeImpl(Parcel source) {
        // This reads the single long written by writeToParcel, so both methods must keep the same
        // order and type.
        id = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }
}
