package profileservice

/** The outcome of [ProfileService.initialize]. */
sealed class InitResult

object InitSuccess : InitResult()

class InitFailure(val error: Throwable) : InitResult()
