package com.ralvavan.dp.kioskwidgets.presentation.search;

/**
 * The search presentation. Nothing calls a member of it yet.
 */
public interface SearchPresentationInterface {
}
