/*
 * An empty implementation of CategoryPresentationInterface, which declares no members.
 */
package com.ralvavan.dp.kioskwidgets.presentation.category;

public class CategoryPresentationImpl implements CategoryPresentationInterface {
}
