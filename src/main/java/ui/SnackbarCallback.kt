package ui

/** Receiver of a snackbar's outcome; SnackbarView only holds it. */
interface SnackbarCallback
