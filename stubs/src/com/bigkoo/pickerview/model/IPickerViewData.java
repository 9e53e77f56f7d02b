package com.bigkoo.pickerview.model;

/** Stand-in for Android-PickerView's item contract: the text a wheel shows for the item. */
public interface IPickerViewData {
    String getPickerViewText();
}
