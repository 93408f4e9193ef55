// Server stand-in (written for this project): the answer to one API path.
package server;

interface Handler {
    Reply handle(Request request);
}
