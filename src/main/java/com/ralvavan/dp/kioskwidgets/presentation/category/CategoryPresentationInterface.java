package com.ralvavan.dp.kioskwidgets.presentation.category;

/**
 * The category presentation. Nothing calls a member of it yet.
 */
public interface CategoryPresentationInterface {
}
