package com.melrotix.expresspoll.data;

import io.realm.RealmList;

import java.util.List;

class Utils {
    static <T> RealmList<T> convertToDataList(List<T> list) {
        RealmList<T> dataList = new RealmList<>();
        dataList.addAll(list);
        return dataList;
    }
}
