/*
 * Base for services whose response is a JSON array. The parser is built for the element type read
 * from the subclass's generic superclass. Each result replaces the contents of dataList, and a
 * refresh empties it.
 */
package cn.com.quaremex.suining.loan.service;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.IBaseInfo;

import com.hp.mob.parser.FastJsonArrayParser;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class AHpArrayService<E extends IBaseInfo> extends ABaseService<FastJsonArrayParser> {
    protected List<E> dataList = new ArrayList<E>();

    public AHpArrayService(Context context, IResultReceiver receiver) {
        super(context, receiver);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected FastJsonArrayParser createParser() {
        return new FastJsonArrayParser((Class<E>)getBeanClass());
    }

    /**
     * When the runtime class directly extends AHpArrayService<Foo>, this returns Foo; if its
     * superclass is not parameterized, it returns null.
     */
    protected Class<?> getBeanClass() {
        Type type=this.getClass().getGenericSuperclass();
        if(type instanceof ParameterizedType){
            Type[] types=((ParameterizedType)type).getActualTypeArguments();
            if(types!=null && types.length>0){
                return (Class<?>)types[0];
            }
        }
        return null;
    }

    @Override
    public void invokeHandleTaskRefresh(ATaskMark taskMark, OperateResult opResult) {
        dataList.clear();
    }

    @Override
    public void invokeHandleResult(OperateResult opResult) {
        // A null or empty result still clears the previous items, leaving dataList empty.
        List<E> list = (ArrayList<E>) opResult.getResultData();
        dataList.clear();
        if(list != null && list.size() > 0) {
            dataList.addAll(list);
        }
    }

    /**
     * Returns the field itself, so callers see later clears and refills.
     */
    public List<E> getDataList() {
        return dataList;
    }
}
