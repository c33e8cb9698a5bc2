// Diffuse light from u_AmbientLightPosition, with the normal turned by the model matrix.
uniform mat4 u_MVPMatrix;
uniform mat4 u_ModelMatrix;
uniform vec3 u_AmbientLightPosition;
attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
varying vec2 v_TexCoordinate;
varying float v_Light;

void main() {
    vec3 position = vec3(u_ModelMatrix * a_Position);
    vec3 normal = normalize(vec3(u_ModelMatrix * vec4(a_Normal, 0.0)));
    v_Light = 0.4 + 0.6 * max(dot(normal, normalize(u_AmbientLightPosition - position)), 0.0);
    v_TexCoordinate = a_TexCoordinate;
    gl_Position = u_MVPMatrix * a_Position;
}
