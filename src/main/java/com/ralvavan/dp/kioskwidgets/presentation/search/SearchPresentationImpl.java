/*
 * An empty implementation of SearchPresentationInterface, which declares no members either.
 */
package com.ralvavan.dp.kioskwidgets.presentation.search;

public class SearchPresentationImpl implements SearchPresentationInterface {
}
