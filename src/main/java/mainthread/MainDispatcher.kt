/*
 * Abstract base for a main-thread coroutine dispatcher that can also schedule delays.
 */
package mainthread

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

public abstract class MainDispatcher : MainCoroutineDispatcher(), Delay
